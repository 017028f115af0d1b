/*
 * Holds an absence summary (notification text, percentage, trainee status, total absence, session,
 * semester, program name and an empty flag) as plain strings and lets Android pass it between
 * components as a Parcelable. writeToParcel flattens the fields into a Parcel in a fixed order.
 * The Parcel constructor, reached through CREATOR, reads them back by calling readFromParcel in
 * that same order. Parcel entries carry no names, so the two sequences must stay aligned position
 * for position.
 */
package ipa002001.training.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class AbsenceDetails implements Parcelable{

	public AbsenceDetails(){

	}

	/**
	 * Rebuilds an instance from a Parcel written by writeToParcel; CREATOR.createFromParcel is its
	 * caller.
	 */
	public AbsenceDetails(Parcel in) {

		readFromParcel(in);
	}

	private String mDismisNotification;
	private String mPercentage;
	private String mTraineeStatus;
	private String mTotalAbsence;
	private String mSession;
	private String mSemester;
	private String mProgramName;
	/**
	 * Kept as text, not a boolean; the class never interprets it, so the string that was set comes
	 * back unchanged, null included.
	 */
	private String mIsEmpty;
	public String getDismisNotification() {
		return mDismisNotification;
	}
	public void setDismisNotification(String mDismisNotification) {
		this.mDismisNotification = mDismisNotification;
	}
	public String getPercentage() {
		return mPercentage;
	}
	public void setPercentage(String mPercentage) {
		this.mPercentage = mPercentage;
	}
	public String getProgramName() {
		return mProgramName;
	}
	public void setProgramName(String mProgramName) {
		this.mProgramName = mProgramName;
	}
	public String getSemester() {
		return mSemester;
	}
	public void setSemester(String mSemester) {
		this.mSemester = mSemester;
	}
	public String getSession() {
		return mSession;
	}
	public void setSession(String mSession) {
		this.mSession = mSession;
	}
	public String getTotalAbsence() {
		return mTotalAbsence;
	}
	public void setTotalAbsence(String mTotalAbsence) {
		this.mTotalAbsence = mTotalAbsence;
	}
	public String getTraineeStatus() {
		return mTraineeStatus;
	}
	public void setTraineeStatus(String mTraineeStatus) {
		this.mTraineeStatus = mTraineeStatus;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Parcel strings may be null: writeString records the null and readString returns null, so
	 * unset fields survive the round trip.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mDismisNotification);
		dest.writeString(mPercentage);
		dest.writeString(mTraineeStatus);
		dest.writeString(mTotalAbsence);
		dest.writeString(mSession);
		dest.writeString(mSemester);
		dest.writeString(mProgramName);
		dest.writeString(mPercentage);
		dest.writeString(mIsEmpty);
	}



	/**
	 * Reads in exactly the order writeToParcel wrote; inserting or moving a field on one side only
	 * would shift every later value into the wrong field.
	 */
	private void readFromParcel(Parcel in) {
		mDismisNotification = in.readString();
		mPercentage = in.readString();
		mTraineeStatus = in.readString();
		mTotalAbsence = in.readString();
		mSession = in.readString();
		mSemester = in.readString();
		mProgramName = in.readString();
		mPercentage = in.readString();
		mIsEmpty = in.readString();

	}

	public static final Parcelable.Creator CREATOR
	= new Parcelable.Creator() {
		public AbsenceDetails createFromParcel(Parcel in) {
			return new AbsenceDetails(in);
		}

		public AbsenceDetails[] newArray(int size) {
			return new AbsenceDetails[size];
		}
	};
	public String getIsEmpty() {
		return mIsEmpty;
	}
	public void setIsEmpty(String mIsEmpty) {
		this.mIsEmpty = mIsEmpty;
	}


}
