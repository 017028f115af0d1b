/*
 * Lazily created singleton that gets job listings for a user and language. Each call builds a
 * fresh JobsInfoService, calls its getJobsList and returns that list or its exception unchanged.
 */
package ipa002001.training.dal;

import ipa002001.training.entities.JobInfo;
import ipa002001.training.integration.jobs.JobsInfoService;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class JobsDAL {

	private static JobsDAL instance = null;
	
	protected JobsDAL() {
		
	}

	public static JobsDAL getInstance() {
		if(instance == null) {
			instance = new JobsDAL();
		}
		return instance;
	}
	
	public ArrayList<JobInfo> getJobsInfoList(String loggedInUser, String language) throws JSONException, IOException, ClientProtocolException, Exception{
        return new JobsInfoService().getJobsList(loggedInUser, language);
}
}
