/*
 * Fetches one trainee's absence summary from the trainees web service and turns the JSON reply
 * into an AbsenceDetails object. getAbsenceDetails builds a GET URL from two query parameters and
 * gets a single JSON object through JSONHttpGetter. It then passes that object to
 * parseAbsenceDetailsJSON, which copies eight string fields into a new AbsenceDetails. The class
 * keeps no state besides its log tag, so the methods can be called in any order.
 */
package ipa002001.training.integration.myabsence;

import android.util.Log;

import ipa002001.training.entities.AbsenceDetails;
import ipa002001.training.integration.Constants;
import ipa002001.training.integration.IntegrationUtils;
import ipa002001.training.integration.JSONHttpGetter;

import java.io.IOException;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAbsenceService {
	static String TAG = "MyAbsenceService";

	public MyAbsenceService() {
	}
	
	/******************************************************************
	 * 				Web Services Access Methods	
	 ******************************************************************
	 */	
	
	/**
	 * Fetch My Absence Details by calling the corresponding WebService method
	 * @param traineeId
	 * @param loggedInUser
	 * @return
	 * @throws JSONException
	 * @throws IOException
	 * @throws Exception
	 */
	public AbsenceDetails getAbsenceDetails(String traineeId, String loggedInUser) throws JSONException, IOException, Exception{

		String url=Constants.WEB_SERVICES_NAMESPACE_FOR_TRAINEES + Constants.GET_MY_ABSENCE;
		// Add Parameters to URL
		LinkedHashMap<String, String> parametersMap =new LinkedHashMap<String, String>();
		// The LinkedHashMap keeps insertion order, so iterating it yields TraineeID before
		// LoggedInUser when the URL is generated.
		parametersMap.put("TraineeID",traineeId);
		parametersMap.put("LoggedInUser",loggedInUser);
		
		String generatedURL = IntegrationUtils.generateHttpGetUrlWithParameters(url, parametersMap) ;
		// Logs the full request URL, including both parameter values, at debug level.
		Log.d("getAbsenceDetails", "url "+generatedURL);
		// Create Http Get
		JSONObject jsonObject = JSONHttpGetter.getJSONObject(generatedURL);	
		// A null reply from the getter produces a null result rather than an exception, so callers
		// must check for null.
		AbsenceDetails absenceDetails = parseAbsenceDetailsJSON(jsonObject);
		
		return absenceDetails;

	}
	
	
	/******************************************************************
	 * 				JSON Parser Methods	
	 ******************************************************************
	 */	
	
	/**
	 * Parse My Absence Details JSON Object to AbsenceDetails Object
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 * @throws Exception
	 */
	private AbsenceDetails parseAbsenceDetailsJSON(JSONObject jsonObject) throws JSONException, Exception {
		String methodTAG = "parseAbsenceDetailsJSON";
		AbsenceDetails absenceDetails =null;
        
        // verify that it's not null
        Log.d(TAG+" "+methodTAG, "jsonObject "+jsonObject);
        // With a null object the method returns null. With a non-null object all eight keys must
        // be present, because getString throws JSONException for a missing key, and no partly
        // filled AbsenceDetails is returned.
        if (jsonObject != null) {
        		
        	// Parse JSONObject
        	absenceDetails = new AbsenceDetails();
        	
        	try{
        		
	    		// Each field turns a value whose text equals null in any letter case into an empty
	    		// string, so "NULL" and "null" both become "", while other text such as "12" is
	    		// stored unchanged.
	    		absenceDetails.setDismisNotification((jsonObject.getString("DismisNotification").equalsIgnoreCase("null")? "":jsonObject.getString("DismisNotification")));
				absenceDetails.setPercentage((jsonObject.getString("Percentage").equalsIgnoreCase("null")? "":jsonObject.getString("Percentage")));
				absenceDetails.setProgramName((jsonObject.getString("ProgramName").equalsIgnoreCase("null")? "":jsonObject.getString("ProgramName")));
				absenceDetails.setSemester((jsonObject.getString("Semester").equalsIgnoreCase("null")? "":jsonObject.getString("Semester")));
				absenceDetails.setSession((jsonObject.getString("Session").equalsIgnoreCase("null")? "":jsonObject.getString("Session")));
				absenceDetails.setTotalAbsence((jsonObject.getString("TotalAbsence").equalsIgnoreCase("null")? "":jsonObject.getString("TotalAbsence")));
				absenceDetails.setTraineeStatus((jsonObject.getString("TraineeStatus").equalsIgnoreCase("null")? "":jsonObject.getString("TraineeStatus")));
				absenceDetails.setIsEmpty((jsonObject.getString("IsEmpty").equalsIgnoreCase("null")? "":jsonObject.getString("IsEmpty")));

        	} catch (JSONException e) {
        		e.printStackTrace();
        		Log.e(TAG+" "+methodTAG, "JSONException e"+e.getMessage());
        		// Rethrows a new exception of the same type that carries only the message, so the
        		// caller sees the original text but not its cause; the original stack trace
        		// survives only in the printed output.
        		throw new JSONException(e.getMessage());
        	}
        	catch (Exception e) {
        		e.printStackTrace();
        		Log.e(TAG+" "+methodTAG, "Exception e"+e.getMessage());
        		throw new Exception( e.getMessage());
        	}
            
        }
        return absenceDetails;
    }


	
	

}
