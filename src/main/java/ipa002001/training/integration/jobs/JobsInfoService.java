package ipa002001.training.integration.jobs;

import android.util.Log;

import ipa002001.training.entities.JobInfo;
import ipa002001.training.integration.Constants;
import ipa002001.training.integration.IntegrationUtils;
import ipa002001.training.integration.JSONHttpGetter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the job list from the common web services and maps each JSON element to a JobInfo
 * object.
 */
public class JobsInfoService {
	static String TAG = "JobsInfoService";

	public JobsInfoService() {
	}
	
	/******************************************************************
	 * 				Web Services Access Methods	
	 ******************************************************************
	 */	
	
	/**
	 * Fetch JobsList by calling the corresponding WebService method
	 * @param loggedInUser
	 * @param language
	 * @return ArrayList<JobInfo>
	 * @throws JSONException
	 * @throws IOException
	 * @throws ClientProtocolException
	 * @throws Exception
	 */
	public ArrayList<JobInfo> getJobsList(String loggedInUser, String language ) throws JSONException, IOException, ClientProtocolException, Exception{

		String url=Constants.WEB_SERVICES_NAMESPACE_FOR_COMMON_SERVICES + Constants.GET_JOBS_METHOD;

		// Add Parameters to URL
		LinkedHashMap<String, String> parametersMap =new LinkedHashMap<String, String>();
		// Insertion order fixes the query as loggedInUser then Language. Unlike the events call,
		// no page index is sent.
		parametersMap.put("loggedInUser",loggedInUser);
		parametersMap.put("Language",language);

		String generatedURL = IntegrationUtils.generateHttpGetUrlWithParameters(url, parametersMap) ;

		// Create Http Get
		JSONArray jsonArray = JSONHttpGetter.getJSONArray(generatedURL);	
		ArrayList<JobInfo> jobsList = parseJobsInfoJSON(jsonArray);

		return jobsList;

	}

	/******************************************************************
	 * 				JSON Parser Methods	
	 ******************************************************************
	 */	

	/**
	 * Parse Jobs Info JSON Array to ArrayList<JobInfo>
	 * @param jsonArray
	 * @return ArrayList<JobInfo>
	 * @throws JSONException
	 * @throws Exception
	 */
	private ArrayList<JobInfo> parseJobsInfoJSON(JSONArray jsonArray) throws JSONException, Exception {
		String methodTAG = "parseJobsInfoJSON";
		// Stays null both when no array comes back and when it is empty, so callers get null
		// rather than an empty list in either case.
		ArrayList<JobInfo> jobsList =null;

		// verify that it's not null
		if (jsonArray != null) {
			if(jsonArray.length()>0){

				Log.d(TAG+" "+methodTAG, "jsonArray length"+jsonArray.length());

				// Parse JSONArray
				jobsList =new ArrayList<JobInfo>();

				for (int i = 0; i < jsonArray.length(); i++) {
					try {

						// getJSONObject and getString throw JSONException when an element is not
						// an object or a key is missing. Any failing element aborts the parse, and
						// nothing partial is returned.
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						// Each value is compared case-insensitively with "null", so "NULL" is
						// stored as an empty string too. JobId is kept as text.
						JobInfo jobInfo = new JobInfo();


						// Store the value of "Title" into the jobInfo object, or store an empty string if the value was "null"
						jobInfo.setTitle((jsonObject.getString("Title").equalsIgnoreCase("null")? "":jsonObject.getString("Title")));

						// Store the value of "Date" into the jobInfo object, or store an empty string if the value was "null"
						jobInfo.setDate((jsonObject.getString("Date").equalsIgnoreCase("null")? "":jsonObject.getString("Date")));

						// Store the value of "Description" into the jobInfo object, or store an empty string if the value was "null"
						jobInfo.setDescription((jsonObject.getString("Description").equalsIgnoreCase("null")? "":jsonObject.getString("Description")));

						// Store the value of "JobId" into the jobInfo object, or store an empty string if the value was "null"
						jobInfo.setJobId((jsonObject.getString("JobId").equalsIgnoreCase("null")? "":jsonObject.getString("JobId")));

						jobsList.add(jobInfo);

					} catch (JSONException e) {
						// Rethrown carrying only the message, so the original stack trace survives
						// only in this printed output.
						e.printStackTrace();
						Log.e(TAG+" "+methodTAG, "JSONException e"+e.getMessage());
						throw new JSONException(e.getMessage());
					}
					catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG+" "+methodTAG, "Exception e"+e.getMessage());
						throw new Exception( e.getMessage());
					}
				}            		

			}  
		}
		return jobsList;
	}




}
