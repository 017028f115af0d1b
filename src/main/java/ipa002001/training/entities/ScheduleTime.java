package ipa002001.training.entities;

/**
 * One session time of a schedule: its start and end, and the lecture id that the lectures of that
 * session carry.
 */
public class ScheduleTime {

	private String mStartTime;
	private String mEndTime;
	private String mLectureId;

	public String getStartTime() {
		return mStartTime;
	}

	public void setStartTime(String startTime) {
		this.mStartTime = startTime;
	}

	public String getEndTime() {
		return mEndTime;
	}

	public void setEndTime(String endTime) {
		this.mEndTime = endTime;
	}

	public String getLectureId() {
		return mLectureId;
	}

	public void setLectureId(String lectureId) {
		this.mLectureId = lectureId;
	}
}
