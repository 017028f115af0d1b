/*
 * Holds eight text fields about a person (birth date, mobile, telephone, email, major, education,
 * full name and gender) and lets Android carry them between components as a Parcel. writeToParcel
 * writes the eight strings in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order into a new instance. Each field is a plain String with a
 * getter and setter that do no checking, so any of them may be null.
 */
package ipa002001.training.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonalInfomation implements Parcelable {
	private String mBirthDate;
	private String mMobile;
	private String mTel;
	private String mEmail;
	private String mMajor;
	private String mEducation;
	private String mFullName;
	private String mGender;

	public PersonalInfomation() {}

	/**
	 * Used by CREATOR; the parcel must be positioned at data written by writeToParcel, since the
	 * eight reads consume the next eight strings.
	 */
	public PersonalInfomation(Parcel parcels) {
		this();
		readFromParcel(parcels);
	}

	public String getBirthDate() {
		return mBirthDate;
	}

	public void setBirthDate(String mBirthDate) {
		this.mBirthDate = mBirthDate;
	}

	public String getEducation() {
		return mEducation;
	}

	public void setEducation(String mEducation) {
		this.mEducation = mEducation;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String mEmail) {
		this.mEmail = mEmail;
	}

	public String getFullName() {
		return mFullName;
	}

	public void setFullName(String mFullName) {
		this.mFullName = mFullName;
	}

	public String getGender() {
		return mGender;
	}

	public void setGender(String mGender) {
		this.mGender = mGender;
	}

	public String getMajor() {
		return mMajor;
	}

	public void setMajor(String mMajor) {
		this.mMajor = mMajor;
	}

	public String getMobile() {
		return mMobile;
	}

	public void setMobile(String mMobile) {
		this.mMobile = mMobile;
	}

	public String getTel() {
		return mTel;
	}

	public void setTel(String mTel) {
		this.mTel = mTel;
	}





	/**
	 * Returns 0 because only strings are written, with no file descriptors needing special
	 * handling.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The read order must match writeToParcel exactly, because a Parcel stores values by position,
	 * not by name; swapping the mobile and telephone reads would put the mobile number into mTel.
	 */
	private void readFromParcel(Parcel parcels) {
		mBirthDate = parcels.readString();
		mMobile = parcels.readString();
		mTel = parcels.readString();
		mEmail = parcels.readString();
		mMajor = parcels.readString();
		mEducation = parcels.readString();
		mFullName = parcels.readString();
		mGender = parcels.readString();
	}

	@Override
	public void writeToParcel(Parcel parcels, int flags) {
		parcels.writeString(mBirthDate);
		parcels.writeString(mMobile);
		parcels.writeString(mTel);
		parcels.writeString(mEmail);
		parcels.writeString(mMajor);
		parcels.writeString(mEducation);
		parcels.writeString(mFullName);
		parcels.writeString(mGender);
	}
	
	/**
	 * Android finds this public static field by name to rebuild instances from a Parcel and to
	 * size arrays of them.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public PersonalInfomation createFromParcel(Parcel parcels) {
			return new PersonalInfomation(parcels);
		}

		public PersonalInfomation[] newArray(int size) {
			return new PersonalInfomation[size];
		}
	};
}
