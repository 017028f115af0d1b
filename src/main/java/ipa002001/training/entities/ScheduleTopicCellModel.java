package ipa002001.training.entities;

/**
 * Pairs a row and column position with a MyLecture value; all three fields are public and set
 * directly.
 */
public class ScheduleTopicCellModel {
	public int row;
	public int column;
	public MyLecture data;
}
