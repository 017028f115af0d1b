/*
 * Holds a program's name, code, execution date and duration as strings and makes it Parcelable.
 * writeToParcel and readFromParcel move the fields in the order name, duration, code, date, which
 * differs from the declaration order. CREATOR rebuilds instances through the Parcel constructor.
 */
package ipa002001.training.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class OrientedProgram implements Parcelable {

	public OrientedProgram() {

	}

	public OrientedProgram(Parcel in) {

		readFromParcel(in);
	}

	private String mProgramName;
	private String mProgramCode;
	private String mExecutionDate;
	private String mDuration;
	public String getProgramName() {
		return mProgramName;
	}
	public void setProgramName(String mProgramName) {
		this.mProgramName = mProgramName;
	}
	public String getProgramCode() {
		return mProgramCode;
	}
	public void setProgramCode(String mProgramCode) {
		this.mProgramCode = mProgramCode;
	}
	public String getExecutionDate() {
		return mExecutionDate;
	}
	public void setExecutionDate(String mExecutionDate) {
		this.mExecutionDate = mExecutionDate;
	}
	public String getDuration() {
		return mDuration;
	}
	public void setDuration(String mDuration) {
		this.mDuration = mDuration;
	}

	/**
	 * This order, with duration second, must match writeToParcel exactly, since a Parcel stores
	 * values by position only.
	 */
	private void readFromParcel(Parcel in) {
		mProgramName = in.readString();
		mDuration = in.readString();
		mProgramCode = in.readString();
		mExecutionDate = in.readString();
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public OrientedProgram createFromParcel(Parcel in) {
			return new OrientedProgram(in);
		}

		public OrientedProgram[] newArray(int size) {
			return new OrientedProgram[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Null fields are written as null strings and read back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mProgramName);
		dest.writeString(mDuration);
		dest.writeString(mProgramCode);
		dest.writeString(mExecutionDate);
	}
}
