/*
 * Bundles a PersonalInfomation and a JobInfomation for one person; both start as null, and the
 * setters store the given references as they are.
 */
package ipa002001.training.entities;

public class MyInfo {

	private PersonalInfomation mPersonalInfo;

	private JobInfomation mJobInfo;
	

	public PersonalInfomation getPersonalInfo() {
		return mPersonalInfo;
	}

	public void setPersonalInfo(PersonalInfomation mPersonalInfo) {
		this.mPersonalInfo = mPersonalInfo;
	}

	public JobInfomation getJobInfo() {
		return mJobInfo;
	}

	public void setJobInfo(JobInfomation mJobInfo) {
		this.mJobInfo = mJobInfo;
	}

}
