/*
 * Describes a program run with ten strings (name, duration, ID, execution, branch, semester,
 * session, year, group and language) and makes them Parcelable. writeToParcel and readFromParcel
 * share one fixed field order, and CREATOR calls the Parcel constructor, which calls
 * readFromParcel, to rebuild an instance. Every value is stored as text with no parsing or checks,
 * so a year or duration is whatever string the caller set.
 */
package ipa002001.training.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class ProgramDetail implements Parcelable {
	private String mProgramName;
	private String mDuration;
	private String mExecution;
	private String mBranch;
	private String mProgramID;
	private String mSemester;
	private String mSession;
	private String mYear;
	private String mGroup;
	private String mLang;

	/**
	 * Leaves all ten fields null; writeString accepts null and readString returns it, so unset
	 * fields survive a round trip as null.
	 */
	public ProgramDetail() {}

	public ProgramDetail(Parcel parcels) {
		this();
		readFromParcel(parcels);
	}
	
	public String getProgramName() {
		return mProgramName;
	}
	public void setProgramName(String mProgramName) {
		this.mProgramName = mProgramName;
	}

	public String getDuration() {
		return mDuration;
	}

	public void setDuration(String mDuration) {
		this.mDuration = mDuration;
	}

	/**
	 * This order (name, duration, ID, execution, branch, semester, session, year, group, language)
	 * is the wire format shared with writeToParcel. If one method dropped the branch while the
	 * other kept it, every later value would shift by one, so mSemester would receive the branch.
	 */
	private void readFromParcel(Parcel parcels) {
		mProgramName = parcels.readString();
		mDuration = parcels.readString();
		setProgramID(parcels.readString());
		setExecution(parcels.readString());
		mBranch = parcels.readString();
		mSemester = parcels.readString();
		mSession = parcels.readString();
		mYear = parcels.readString();
		mGroup = parcels.readString();
		mLang = parcels.readString();
	}


	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The flags argument is ignored; the same ten strings are written whatever the context.
	 */
	@Override
	public void writeToParcel(Parcel parcels, int flags) {
		parcels.writeString(mProgramName);
		parcels.writeString(mDuration);
		parcels.writeString(mProgramID);
		parcels.writeString(mExecution);
		parcels.writeString(mBranch);
		parcels.writeString(mSemester);
		parcels.writeString(mSession);
		parcels.writeString(mYear);
		parcels.writeString(mGroup);
		parcels.writeString(mLang);

	}

	public String getExecution() {
		return mExecution;
	}

	public void setExecution(String mExecution) {
		this.mExecution = mExecution;
	}

	public String getBranch() {
		return mBranch;
	}

	public void setBranch(String mBranch) {
		this.mBranch = mBranch;
	}

	public String getProgramID() {
		return mProgramID;
	}

	public void setProgramID(String mProgramID) {
		this.mProgramID = mProgramID;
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

	public String getYear() {
		return mYear;
	}

	public void setYear(String mYear) {
		this.mYear = mYear;
	}

	public String getGroup() {
		return mGroup;
	}

	public void setGroup(String mGroup) {
		this.mGroup = mGroup;
	}

	public String getLang() {
		return mLang;
	}

	public void setLang(String mLang) {
		this.mLang = mLang;
	}

	/**
	 * Android locates this static field by name; createFromParcel delegates to the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public ProgramDetail createFromParcel(Parcel parcels) {
			return new ProgramDetail(parcels);
		}

		public ProgramDetail[] newArray(int size) {
			return new ProgramDetail[size];
		}
	};
}
