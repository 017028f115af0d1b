/*
 * Records one test result as strings (branch, employee name and owner, level, test date and
 * degree) and makes it Parcelable. writeToParcel writes the six fields in declaration order.
 * readFromParcel, called from the Parcel constructor that CREATOR uses, reads them back in the
 * same order, so a grade sent through a Parcel comes back field for field.
 */
package ipa002001.training.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class MyGrade implements Parcelable {

	public MyGrade() {

	}

	public MyGrade(Parcel in) {

		readFromParcel(in);
	}

	private String mBranch;
	private String mEmployeeName;
	private String mEmployeeOwner;
	private String mLevel;
	private String mTestDate;
	private String mTestDegree;

	public String getBranch() {
		return mBranch;
	}

	public void setBranch(String mBranch) {
		this.mBranch = mBranch;
	}

	public String getEmployeeName() {
		return mEmployeeName;
	}

	public void setEmployeeName(String mEmployeeName) {
		this.mEmployeeName = mEmployeeName;
	}

	public String getEmployeeOwner() {
		return mEmployeeOwner;
	}

	public void setEmployeeOwner(String mEmployeeOwner) {
		this.mEmployeeOwner = mEmployeeOwner;
	}

	public String getLevel() {
		return mLevel;
	}

	public void setLevel(String mLevel) {
		this.mLevel = mLevel;
	}

	public String getTestDate() {
		return mTestDate;
	}

	public void setTestDate(String mTestDate) {
		this.mTestDate = mTestDate;
	}

	public String getTestDegree() {
		return mTestDegree;
	}

	public void setTestDegree(String mTestDegree) {
		this.mTestDegree = mTestDegree;
	}

	/**
	 * Must mirror writeToParcel position for position; a null written for an unset field reads
	 * back as null.
	 */
	private void readFromParcel(Parcel in) {
		mBranch = in.readString();
		mEmployeeName = in.readString();
		mEmployeeOwner = in.readString();
		mLevel = in.readString();
		mTestDate = in.readString();
		mTestDegree = in.readString();

	}

	/**
	 * Zero, because the object flattens only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mBranch);
		dest.writeString(mEmployeeName);
		dest.writeString(mEmployeeOwner);
		dest.writeString(mLevel);
		dest.writeString(mTestDate);
		dest.writeString(mTestDegree);
	}

	public static final Parcelable.Creator CREATOR 
	= new Parcelable.Creator() {


		@Override
		public MyGrade createFromParcel(Parcel in) {
			return new MyGrade(in);
		}

		@Override
		public MyGrade[] newArray(int size) {
			return new MyGrade[size];
		}
	};

}
