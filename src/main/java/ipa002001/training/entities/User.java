/*
 * Holds a user's login credentials together with profile details (activity code, email, mobile,
 * Arabic and English names, national ID and trainee ID) and an authentication flag, as plain
 * fields with getters and setters. Unlike the Parcelable entities beside it, it has no
 * serialization of its own. The two-argument constructor sets only user name and password, leaving
 * every other string null and the flag false until a setter is called.
 */
package ipa002001.training.entities;

public class User {
	private String mUserName;
	private String mPassword;
	private String mActivityCode;
	private String mEmail;
	/**
	 * Defaults to false, so a newly built User counts as not authenticated until
	 * setIsAuthunticate(true) is called.
	 */
	private boolean mIsAuthunticate;
	private String mMobile;
	private String mNameAR;
	private String mNameEN;
	private String mNationalId;
	private String mTraineeId;
	
	public User() {}
	public User(String userName, String password) {
		this.mUserName = userName;
		this.mPassword = password;
	}
	
	public String getUserName() {
		return mUserName;
	}
	public void setUserName(String userName) {
		this.mUserName = userName;
	}
	public String getPassword() {
		return mPassword;
	}
	public void setPassword(String password) {
		this.mPassword = password;
	}
	public String getActivityCode() {
		return mActivityCode;
	}
	public void setActivityCode(String mActivityCode) {
		this.mActivityCode = mActivityCode;
	}
	public String getEmail() {
		return mEmail;
	}
	public void setEmail(String mEmail) {
		this.mEmail = mEmail;
	}
	public boolean isIsAuthunticate() {
		return mIsAuthunticate;
	}
	public void setIsAuthunticate(boolean mIsAuthunticate) {
		this.mIsAuthunticate = mIsAuthunticate;
	}
	
	/**
	 * Returns the stored mobile string unchanged, null if setMobile was never called.
	 */
	public String isMobile() {
		return mMobile;
	}
	public void setMobile(String mMobile) {
		this.mMobile = mMobile;
	}
	public String getNameAr() {
		return mNameAR;
	}
	public void setNameAR(String mNameAR) {
		this.mNameAR = mNameAR;
	}
	public String getNameEn() {
		return mNameEN;
	}
	public void setNameEN(String mNameEN) {
		this.mNameEN = mNameEN;
	}
	public String getNationalId() {
		return mNationalId;
	}
	public void setNationalId(String mNationalId) {
		this.mNationalId = mNationalId;
	}
	public String getTraineeId() {
		return mTraineeId;
	}
	public void setTraineeId(String mTraineeId) {
		this.mTraineeId = mTraineeId;
	}
}
