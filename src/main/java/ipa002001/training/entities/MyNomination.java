/*
 * Holds one training nomination as strings: category, duration, earned points, execution time,
 * program, result, semester, year, training location, training centre and branch. It is
 * Parcelable: writeToParcel writes the eleven fields in declaration order. readFromParcel, called
 * by the Parcel constructor that CREATOR uses, reads them back in the same order. The accessors
 * for the last three fields sit after CREATOR, but those fields are part of the parcel like the
 * rest.
 */
package ipa002001.training.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class MyNomination implements Parcelable {

	public MyNomination() {

	}

	/**
	 * Rebuilds an instance from a Parcel produced by writeToParcel.
	 */
	public MyNomination(Parcel in) {

		readFromParcel(in);
	}

	private String mCategory;
	private String mDuration;
	private String mEarnedPoints;
	private String mExecutionTime;
	private String mProgram;
	private String mResult;
	private String mSemester;
	private String mYear;
	private String mTrainingLocation;
	private String mTrainingCenter;
	private String mBranch;

	public String getCategory() {
		return mCategory;
	}
	public void setCategory(String mCategory) {
		this.mCategory = mCategory;
	}
	public String getDuration() {
		return mDuration;
	}
	public void setDuration(String mDuration) {
		this.mDuration = mDuration;
	}
	public String getEarnedPoints() {
		return mEarnedPoints;
	}
	public void setEarnedPoints(String mEarnedPoints) {
		this.mEarnedPoints = mEarnedPoints;
	}
	public String getExecutionTime() {
		return mExecutionTime;
	}
	public void setExecutionTime(String mExecutionTime) {
		this.mExecutionTime = mExecutionTime;
	}
	public String getProgram() {
		return mProgram;
	}
	public void setProgram(String mProgram) {
		this.mProgram = mProgram;
	}
	public String getResult() {
		return mResult;
	}
	public void setResult(String mResult) {
		this.mResult = mResult;
	}
	public String getSemester() {
		return mSemester;
	}
	public void setSemester(String mSemester) {
		this.mSemester = mSemester;
	}
	public String getYear() {
		return mYear;
	}
	public void setYear(String mYear) {
		this.mYear = mYear;
	}

	/**
	 * Returns zero because only strings are flattened.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mCategory);
		dest.writeString(mDuration);
		dest.writeString(mEarnedPoints);
		dest.writeString(mExecutionTime);
		dest.writeString(mProgram);
		dest.writeString(mResult);
		dest.writeString(mSemester);
		dest.writeString(mYear);
		dest.writeString(mTrainingLocation);
		dest.writeString(mTrainingCenter);
		dest.writeString(mBranch);

	}

	/**
	 * Reads the same eleven strings in the order writeToParcel wrote them. The location, centre
	 * and branch fields come last, after year, so a new field must be placed at the same position
	 * in both methods.
	 */
	private void readFromParcel(Parcel in) {
		mCategory = in.readString();
		mDuration = in.readString();
		mEarnedPoints = in.readString();
		mExecutionTime = in.readString();
		mProgram = in.readString();
		mResult = in.readString();
		mSemester = in.readString();
		mYear = in.readString();
		mTrainingLocation = in.readString();
		mTrainingCenter = in.readString();
		mBranch = in.readString();
	}

	/**
	 * Used by the framework to unparcel: createFromParcel goes through the Parcel constructor, and
	 * newArray allocates a typed array of nulls.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public MyNomination createFromParcel(Parcel in) {
			return new MyNomination(in);
		}
		public MyNomination[] newArray(int size) {
			return new MyNomination[size];
		}
	};
	public String getTrainingLocation() {
		return mTrainingLocation;
	}
	public void setTrainingLocation(String mTrainingLocation) {
		this.mTrainingLocation = mTrainingLocation;
	}
	public String getTrainingCenter() {
		return mTrainingCenter;
	}
	public void setTrainingCenter(String mTrainingCenter) {
		this.mTrainingCenter = mTrainingCenter;
	}
	public String getBranch() {
		return mBranch;
	}
	public void setBranch(String mBranch) {
		this.mBranch = mBranch;
	}
}
