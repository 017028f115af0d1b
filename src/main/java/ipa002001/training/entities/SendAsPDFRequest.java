/*
 * Gathers ten strings, namely an ID, service code, year, semester, activity ID, start and end
 * dates, and an employee's name, ID and email, and makes them Parcelable so the set can move
 * between Android components. writeToParcel writes all ten in declaration order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Fields start null and
 * are changed only through plain setters that do no checking.
 */
package ipa002001.training.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class SendAsPDFRequest implements Parcelable{
	
	private String mID;
	private String mServiceCode;
	private String mYear;
	private String mSemester;
	private String mActivityID;

	private String mStartDate;
	private String mEndDate;
	private String mEmployeeName;
	private String mEmployeeID;
	private String mEmployeeEmail;

	public SendAsPDFRequest() {}

	/**
	 * Fills a new instance from a parcel positioned at the ten strings written by writeToParcel.
	 */
	public SendAsPDFRequest(Parcel parcels)
	{
		this();
		readFromParcel(parcels);
	}

	public String getID() {
		return mID;
	}

	public void setID(String mID) {
		this.mID = mID;
	}

	public String getServiceCode() {
		return mServiceCode;
	}

	public void setServiceCode(String mServiceCode) {
		this.mServiceCode = mServiceCode;
	}

	public String getYear() {
		return mYear;
	}

	public void setYear(String mYear) {
		this.mYear = mYear;
	}

	public String getSemester() {
		return mSemester;
	}

	public void setSemester(String mSemester) {
		this.mSemester = mSemester;
	}

	public String getActivityID() {
		return mActivityID;
	}

	public void setActivityID(String mActivityID) {
		this.mActivityID = mActivityID;
	}

	public String getStartDate() {
		return mStartDate;
	}

	public void setStartDate(String mStartDate) {
		this.mStartDate = mStartDate;
	}

	public String getEndDate() {
		return mEndDate;
	}

	public void setEndDate(String mEndDate) {
		this.mEndDate = mEndDate;
	}

	public String getEmployeeName() {
		return mEmployeeName;
	}

	public void setEmployeeName(String mEmployeeName) {
		this.mEmployeeName = mEmployeeName;
	}

	public String getEmployeeID() {
		return mEmployeeID;
	}

	public void setEmployeeID(String mEmployeeID) {
		this.mEmployeeID = mEmployeeID;
	}

	public String getEmployeeEmail() {
		return mEmployeeEmail;
	}

	public void setEmployeeEmail(String mEmployeeEmail) {
		this.mEmployeeEmail = mEmployeeEmail;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads mirror writeToParcel line for line, and both follow field declaration order. A new
	 * field must go at the same position in both methods, or every value after it lands in the
	 * wrong field, for example the end date in mStartDate.
	 */
	private void readFromParcel(Parcel parcels) {
		mID = parcels.readString();
		mServiceCode = parcels.readString();			
		mYear = parcels.readString();	
		mSemester = parcels.readString();
		mActivityID = parcels.readString();
		mStartDate = parcels.readString();	
		mEndDate = parcels.readString();
		mEmployeeName = parcels.readString();
		mEmployeeID = parcels.readString();
		mEmployeeEmail = parcels.readString();
	}

	/**
	 * Null fields are written as null strings, so a partly filled request still round-trips.
	 */
	@Override
	public void writeToParcel(Parcel parcels, int flags) {
		parcels.writeString(mID);
		parcels.writeString(mServiceCode);
		parcels.writeString(mYear);
		parcels.writeString(mSemester);
		parcels.writeString(mActivityID);
		parcels.writeString(mStartDate);
		parcels.writeString(mEndDate);
		parcels.writeString(mEmployeeName);
		parcels.writeString(mEmployeeID);
		parcels.writeString(mEmployeeEmail);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public SendAsPDFRequest createFromParcel(Parcel parcels) {
			return new SendAsPDFRequest(parcels);
		}

		// Returns an array of the requested length with every slot null, which Parcel fills when
		// reading arrays of this type.
		public SendAsPDFRequest[] newArray(int size) {
			return new SendAsPDFRequest[size];
		}
	};
}
