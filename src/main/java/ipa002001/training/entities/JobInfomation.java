/*
 * Plain holder for one person's job details, all kept as strings with matching getters and
 * setters: area, city, department, manager, supervision flag, job, scale, series, occupation date
 * and rank. Unlike the Parcelable entities, it has no parcel support. MyInfo pairs it with
 * personal details.
 */
package ipa002001.training.entities;

public class JobInfomation {

	private String mArea;
	private String mCity;
	private String mDepartment;
	private String mDirectManager;
	/**
	 * A String, not a boolean: the class does no conversion, so whatever text was set is returned
	 * unchanged.
	 */
	private String mIsSupervisionJob;
	private String mJob;
	private String mJobScale;
	private String mJobSeriers;
	/**
	 * The date is kept as raw text with no parsing or format check.
	 */
	private String mOccupationDate;
	private String mRank;
	
	
	public String getArea() {
		return mArea;
	}
	public void setArea(String mArea) {
		this.mArea = mArea;
	}
	public String getCity() {
		return mCity;
	}
	public void setCity(String mCity) {
		this.mCity = mCity;
	}
	public String getDepartment() {
		return mDepartment;
	}
	public void setDepartment(String mDepartment) {
		this.mDepartment = mDepartment;
	}
	public String getDirectManager() {
		return mDirectManager;
	}
	public void setDirectManager(String mDirectManager) {
		this.mDirectManager = mDirectManager;
	}
	public String getIsSupervisionJob() {
		return mIsSupervisionJob;
	}
	public void setIsSupervisionJob(String mIsSupervisionJob) {
		this.mIsSupervisionJob = mIsSupervisionJob;
	}
	public String getJob() {
		return mJob;
	}
	public void setJob(String mJob) {
		this.mJob = mJob;
	}
	public String getJobScale() {
		return mJobScale;
	}
	public void setJobScale(String mJobScale) {
		this.mJobScale = mJobScale;
	}
	public String getJobSeriers() {
		return mJobSeriers;
	}
	public void setJobSeriers(String mJobSeriers) {
		this.mJobSeriers = mJobSeriers;
	}
	
	public String getOccupationDate() {
		return mOccupationDate;
	}
	public void setOccupationDate(String mOccupationDate) {
		this.mOccupationDate = mOccupationDate;
	}
	public String getRank() {
		return mRank;
	}
	public void setRank(String mRank) {
		this.mRank = mRank;
	}

}
