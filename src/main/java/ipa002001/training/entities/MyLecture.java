/*
 * Describes one lecture slot with every value as a string: days, session number, lecture id, topic
 * id, topic name and trainer, room, day name, branch and program codes, and a start-end time. It
 * is Parcelable: writeToParcel writes the eleven fields in declaration order. The Parcel
 * constructor, invoked through CREATOR, reads them back through readFromParcel in the same order.
 * MySchedule holds these objects in nested lists.
 */
package ipa002001.training.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class MyLecture implements Parcelable {

	public MyLecture() {

	}

	/**
	 * Rebuilds from a Parcel by reading the fields in writeToParcel's order;
	 * CREATOR.createFromParcel is its caller.
	 */
	public MyLecture(Parcel in) {

		readFromParcel(in);
	}

	private String mDays;
	private String mSessionNumber;
	private String mLecutreId;

	private String mTopicID;
	private String mTopicName;
	private String mTopicTrainerName;
	private String mTrainingRoomNumber;
	private String mDayName;
	private String mBranchCode;
	private String mProgramCode;
	/**
	 * One string holds both the start and the end time; the class never splits or parses it.
	 */
	private String mStartEndTime;

	public String getDays() {
		return mDays;
	}

	public void setDays(String mDays) {
		this.mDays = mDays;
	}

	public String getSessionNumber() {
		return mSessionNumber;
	}

	public void setSessionNumber(String mSessionNumber) {
		this.mSessionNumber = mSessionNumber;
	}

	public String getTopicID() {
		return mTopicID;
	}

	public void setTopicID(String mTopicID) {
		this.mTopicID = mTopicID;
	}

	public String getTopicName() {
		return mTopicName;
	}

	public void setTopicName(String mTopicName) {
		this.mTopicName = mTopicName;
	}

	public String getTopicTrainerName() {
		return mTopicTrainerName;
	}

	public void setTopicTrainerName(String mTopicTrainerName) {
		this.mTopicTrainerName = mTopicTrainerName;
	}

	public String getTrainingRoomNumber() {
		return mTrainingRoomNumber;
	}

	public void setTrainingRoomNumber(String mTrainingRoomNumber) {
		this.mTrainingRoomNumber = mTrainingRoomNumber;
	}

	public String getDayName() {
		return mDayName;
	}

	public void setDayName(String mDayName) {
		this.mDayName = mDayName;
	}

	public String getBranchCode() {
		return mBranchCode;
	}

	public void setBranchCode(String mBranchCode) {
		this.mBranchCode = mBranchCode;
	}

	public String getProgramCode() {
		return mProgramCode;
	}

	public void setProgramCode(String mProgramCode) {
		this.mProgramCode = mProgramCode;
	}

	public String getLecutreId() {
		return mLecutreId;
	}

	public void setLecutreId(String mLecutreId) {
		this.mLecutreId = mLecutreId;
	}

	public String getStartEndTime() {
		return mStartEndTime;
	}

	public void setStartEndTime(String mStartEndTime) {
		this.mStartEndTime = mStartEndTime;
	}

	/**
	 * Eleven sequential reads match the eleven writes in writeToParcel. A new field must go at the
	 * same position in both methods, or every later field is shifted.
	 */
	private void readFromParcel(Parcel in) {
		mDays = in.readString();
		mSessionNumber = in.readString();
		mLecutreId = in.readString();
		mTopicID = in.readString();
		mTopicName = in.readString();
		mTopicTrainerName = in.readString();
		mTrainingRoomNumber = in.readString();
		mDayName = in.readString();
		mBranchCode = in.readString();
		mProgramCode = in.readString();
		mStartEndTime = in.readString();

	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The flags argument is ignored; each field is written as a nullable string.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mDays);
		dest.writeString(mSessionNumber);
		dest.writeString(mLecutreId);
		dest.writeString(mTopicID);
		dest.writeString(mTopicName);
		dest.writeString(mTopicTrainerName);
		dest.writeString(mTrainingRoomNumber);
		dest.writeString(mDayName);
		dest.writeString(mBranchCode);
		dest.writeString(mProgramCode);
		dest.writeString(mStartEndTime);

	}

	/**
	 * Lets the framework create instances and arrays when unparcelling; newArray returns an array
	 * of nulls of the requested size.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public MyLecture createFromParcel(Parcel in) {
			return new MyLecture(in);
		}

		public MyLecture[] newArray(int size) {
			return new MyLecture[size];
		}
	};

}
