/*
 * Carries four strings about a program (name, ID, language and activity number) and makes them
 * Parcelable. writeToParcel writes name, ID, language and activity number in that order.
 * readFromParcel, called from the Parcel constructor that CREATOR uses, reads them back in the
 * same order, partly through the setters.
 */
package ipa002001.training.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class Program implements Parcelable {
	private String mProgramName;
	private String mLang;
	private String mProgramID;
	private String mActivityNo;

	public Program() {}

	public Program(Parcel parcels) {
		this();
		readFromParcel(parcels);
	}
	
	public String getProgramName() {
		return mProgramName;
	}
	public void setProgramName(String mProgramName) {
		this.mProgramName = mProgramName;
	}

	/**
	 * ID is read before language even though the fields are declared the other way round; what
	 * matters is matching writeToParcel, not the declaration order.
	 */
	private void readFromParcel(Parcel parcels) {
		mProgramName = parcels.readString();
		setProgramID(parcels.readString());
		setLang(parcels.readString());
		setActivityNo(parcels.readString());
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcels, int flags) {
		parcels.writeString(mProgramName);
		parcels.writeString(mProgramID);
		parcels.writeString(getLang());
		parcels.writeString(getActivityNo());
	}

	public String getProgramID() {
		return mProgramID;
	}

	public void setProgramID(String mProgramID) {
		this.mProgramID = mProgramID;
	}

	public String getLang() {
		return mLang;
	}

	public void setLang(String mLang) {
		this.mLang = mLang;
	}

	public String getActivityNo() {
		return mActivityNo;
	}

	public void setActivityNo(String mActivityNo) {
		this.mActivityNo = mActivityNo;
	}

	/**
	 * Android reads this static field by name when it rebuilds a Program or an array of them from
	 * a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Program createFromParcel(Parcel parcels) {
			return new Program(parcels);
		}

		public Program[] newArray(int size) {
			return new Program[size];
		}
	};
}
