/*
 * Groups a schedule's session count, its lectures as a list of MyLecture lists, and a list of
 * ScheduleTime entries. The three are set independently, so nothing keeps the count equal to
 * either list's size.
 */
package ipa002001.training.entities;

import java.util.ArrayList;

public class MySchedule {

	private int mNumberOfSessions;
	/**
	 * The outer list holds inner lists of MyLecture; the setters store and the getters return the
	 * lists by reference, not as copies.
	 */
	private ArrayList<ArrayList<MyLecture> >mMyLecturesFilterdBySessions;
	private ArrayList<ScheduleTime> mScheduleSessionsList;
	public int getNumberOfSessions() {
		return mNumberOfSessions;
	}
	public void setNumberOfSessions(int mNumberOfSessions) {
		this.mNumberOfSessions = mNumberOfSessions;
	}
	public ArrayList<ArrayList<MyLecture>> getMyLecturesFilterdBySessions() {
		return mMyLecturesFilterdBySessions;
	}
	public void setMyLecturesFilterdBySessions(
			ArrayList<ArrayList<MyLecture>> mMyLecturesFilterdBySessions) {
		this.mMyLecturesFilterdBySessions = mMyLecturesFilterdBySessions;
	}
	public ArrayList<ScheduleTime> getScheduleSessionsList() {
		return mScheduleSessionsList;
	}
	public void setScheduleSessionsList(
			ArrayList<ScheduleTime> mScheduleSessionsList) {
		this.mScheduleSessionsList = mScheduleSessionsList;
	}



}
