/*
 * Hands the user name and language to the JobsDAL singleton and returns its job list as is; any
 * exception from that layer reaches the caller.
 */
package ipa002001.training.bll;

import ipa002001.training.dal.JobsDAL;
import ipa002001.training.entities.JobInfo;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class JobsBLL {

	public ArrayList<JobInfo> getJobsInfoList(String loggedInUser,
			String language) throws JSONException, IOException,
			ClientProtocolException, Exception {
		return JobsDAL.getInstance().getJobsInfoList(loggedInUser, language);
	}

}
