/*
 * Represents one term with an Arabic value, an English value, a code and an id, all strings, and
 * makes it Parcelable. Both parcel methods use the declaration order: Arabic value, code, English
 * value, id. CREATOR creates instances through the Parcel constructor.
 */
package ipa002001.training.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class OrientedProgramTerm implements Parcelable {

	public OrientedProgramTerm() {

	}

	public OrientedProgramTerm(Parcel in) {

		readFromParcel(in);
	}

	private String mArabicValue;
	private String mCode;
	private String mEnglishValue;
	private String mID;
	public String getArabicValue() {
		return mArabicValue;
	}
	public void setArabicValue(String mArabicValue) {
		this.mArabicValue = mArabicValue;
	}
	public String getCode() {
		return mCode;
	}
	public void setCode(String mCode) {
		this.mCode = mCode;
	}
	public String getEnglishValue() {
		return mEnglishValue;
	}
	public void setEnglishValue(String mEnglishValue) {
		this.mEnglishValue = mEnglishValue;
	}
	public String getID() {
		return mID;
	}
	public void setID(String mID) {
		this.mID = mID;
	}


	/**
	 * Reads four strings in the order writeToParcel wrote them; keep both methods in step when
	 * adding a field.
	 */
	private void readFromParcel(Parcel in) {
		mArabicValue = in.readString();
		mCode = in.readString();
		mEnglishValue = in.readString();
		mID = in.readString();
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public OrientedProgramTerm createFromParcel(Parcel in) {
			return new OrientedProgramTerm(in);
		}

		public OrientedProgramTerm[] newArray(int size) {
			return new OrientedProgramTerm[size];
		}
	};

	/**
	 * Zero, as no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mArabicValue);
		dest.writeString(mCode);
		dest.writeString(mEnglishValue);
		dest.writeString(mID);
	}
}
