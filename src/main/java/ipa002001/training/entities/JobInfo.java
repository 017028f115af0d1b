package ipa002001.training.entities;

/**
 * One open job, as the jobs service lists it. Not to be confused with JobInfomation, a trainee's
 * own job record.
 */
public class JobInfo {

	private String mTitle;
	private String mDate;
	private String mDescription;
	private String mJobId;

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getDate() {
		return mDate;
	}

	public void setDate(String date) {
		this.mDate = date;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		this.mDescription = description;
	}

	public String getJobId() {
		return mJobId;
	}

	public void setJobId(String jobId) {
		this.mJobId = jobId;
	}
}
