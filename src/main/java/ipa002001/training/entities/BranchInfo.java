/*
 * Describes one branch with name, id, postal address, phone, fax, email and two web addresses, all
 * as strings, and makes it Parcelable. writeToParcel and readFromParcel move the eight fields in
 * the same order: name, id, branch URL, department URL, email, fax, postal address, phone. That
 * order differs from the declaration order. CREATOR calls the Parcel constructor to rebuild
 * instances, and toString returns only the branch name.
 */
package ipa002001.training.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class BranchInfo implements Parcelable {

	public BranchInfo() {

	}

	public BranchInfo(Parcel in) {

		readFromParcel(in);
	}

	private String mBranchName;
	private String mPostalAddress;
	private String mTelephoneNumber;
	private String mFaxNumber;
	private String mEmailAddress;
	private String mBranchUrl;
	private String mDepartmentUrl;
	private String mBranchID;

	public String getBranchName() {
		return mBranchName;
	}

	public void setBranchName(String mBranchName) {
		this.mBranchName = mBranchName;
	}

	public String getPostalAddress() {
		return mPostalAddress;
	}

	public void setPostalAddress(String mPostalAddress) {
		this.mPostalAddress = mPostalAddress;
	}

	public String getTelephoneNumber() {
		return mTelephoneNumber;
	}

	public void setTelephoneNumber(String mTelephoneNumber) {
		this.mTelephoneNumber = mTelephoneNumber;
	}

	public String getFaxNumber() {
		return mFaxNumber;
	}

	public void setFaxNumber(String mFaxNumber) {
		this.mFaxNumber = mFaxNumber;
	}

	public String getEmailAddress() {
		return mEmailAddress;
	}

	public void setEmailAddress(String mEmailAddress) {
		this.mEmailAddress = mEmailAddress;
	}

	public String getBranchUrl() {
		return mBranchUrl;
	}

	public void setBranchUrl(String mBranchUrl) {
		this.mBranchUrl = mBranchUrl;
	}

	public String getDepartmentUrl() {
		return mDepartmentUrl;
	}

	public void setDepartmentUrl(String mDepartmentUrl) {
		this.mDepartmentUrl = mDepartmentUrl;
	}

	public String getBranchID() {
		return mBranchID;
	}

	public void setBranchID(String mBranchID) {
		this.mBranchID = mBranchID;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Parcel values are positional, so this sequence must match writeToParcel exactly; field
	 * declaration order plays no part.
	 */
	private void readFromParcel(Parcel in) {
		mBranchName = in.readString();
		mBranchID = in.readString();
		mBranchUrl = in.readString();
		mDepartmentUrl = in.readString();
		mEmailAddress = in.readString();
		mFaxNumber = in.readString();
		mPostalAddress = in.readString();
		mTelephoneNumber = in.readString();

	}
	/**
	 * Framework entry point for unparcelling: createFromParcel delegates to the Parcel
	 * constructor, and newArray allocates an empty typed array of the given size.
	 */
	public static final Parcelable.Creator CREATOR 
	= new Parcelable.Creator() {


		@Override
		public BranchInfo createFromParcel(Parcel in) {
			return new BranchInfo(in);
		}

		@Override
		public BranchInfo[] newArray(int size) {
			return new BranchInfo[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// same order as readFromParcel
		dest.writeString(mBranchName);
		dest.writeString(mBranchID);
		dest.writeString(mBranchUrl);
		dest.writeString(mDepartmentUrl);
		dest.writeString(mEmailAddress);
		dest.writeString(mFaxNumber);
		dest.writeString(mPostalAddress);
		dest.writeString(mTelephoneNumber);
	}
	
	/**
	 * Returns just the name, so anything that renders objects through toString shows the branch
	 * name; the result is null when no name was set.
	 */
	@Override
	public String toString() {
		return this.getBranchName();
	}

}
