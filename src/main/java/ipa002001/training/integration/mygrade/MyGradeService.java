/*
 * Fetches a trainee's grade record from the trainees web service and turns the first element of
 * the returned JSON array into a MyGrade object. getMyGrade builds a GET URL with TraineeID and
 * LoggedInUser, gets a JSON array through JSONHttpGetter, and hands it to parseMyGradeJSON, which
 * copies six string fields. Apart from its log tag the class keeps no state.
 */
package ipa002001.training.integration.mygrade;

import android.util.Log;

import ipa002001.training.entities.MyGrade;
import ipa002001.training.integration.Constants;
import ipa002001.training.integration.IntegrationUtils;
import ipa002001.training.integration.JSONHttpGetter;

import java.io.IOException;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGradeService {
	static String TAG = "MyGradeService";

	public MyGradeService() {
	}
	
	/******************************************************************
	 * 				Web Services Access Methods	
	 ******************************************************************
	 */	
	
	/**
	 * Fetch My Grade by calling the corresponding WebService method
	 * @param traineeID
	 * @param loggedInUser
	 * @return
	 * @throws JSONException
	 * @throws IOException
	 * @throws Exception
	 */
	public MyGrade getMyGrade(String traineeID, String loggedInUser) throws JSONException, IOException, Exception{

		String url=Constants.WEB_SERVICES_NAMESPACE_FOR_TRAINEES + Constants.GET_MY_GRADE;
		// Add Parameters to URL
		LinkedHashMap<String, String> parametersMap =new LinkedHashMap<String, String>();
		// The insertion order of the LinkedHashMap fixes the order of the two query parameters in
		// the generated URL.
		parametersMap.put("TraineeID",traineeID);
		parametersMap.put("LoggedInUser",loggedInUser);
		
		String generatedURL = IntegrationUtils.generateHttpGetUrlWithParameters(url, parametersMap) ;
		
		// Create Http Get
		JSONArray jsonArray = JSONHttpGetter.getJSONArray(generatedURL);	
		// The result is null when the reply array is null or empty, so callers must handle a
		// missing grade.
		MyGrade myGrade = parseMyGradeJSON(jsonArray);
		
		return myGrade;

	}
	
	
	
	/******************************************************************
	 * 				JSON Parser Methods	
	 ******************************************************************
	 */	
	
	/**
	 * Parse My Grade Details JSON Array to MyGrade Object
	 * @param jsonArray
	 * @return
	 * @throws JSONException
	 * @throws IOException
	 * @throws Exception
	 */
	private MyGrade parseMyGradeJSON(JSONArray jsonArray) throws JSONException, IOException, Exception {
		String methodTAG = "parseMyGradeJSON";
		MyGrade myGrade =null;
        
        // verify that it's not null
        Log.d(TAG+" "+methodTAG, "jsonArray "+jsonArray);
        // Only index 0 is read, so for a reply of three objects the second and third are ignored.
        // That getJSONObject(0) call sits outside the try block below, so if the first element is
        // not an object, its JSONException reaches the caller without the error logging.
        if (jsonArray != null) {
        	
        	// Check jsonArray length
        	if(jsonArray.length()>0){
        		
        		// Parse JSONArray
        		myGrade = new MyGrade();
        		
        		// Get the first result of jsonArray
        		JSONObject jsonObject = jsonArray.getJSONObject(0);
        		
	        	try{
	        		
	        		// A value of "null" in any letter case becomes "". A missing key makes
	        		// getString throw, which abandons the half-filled MyGrade.
	        		myGrade.setBranch((jsonObject.getString("Branch").equalsIgnoreCase("null")? "":jsonObject.getString("Branch")));
	        		myGrade.setEmployeeName((jsonObject.getString("EmployeeName").equalsIgnoreCase("null")? "":jsonObject.getString("EmployeeName")));
	        		myGrade.setEmployeeOwner((jsonObject.getString("EmployeeOwner").equalsIgnoreCase("null")? "":jsonObject.getString("EmployeeOwner")));
	        		myGrade.setLevel((jsonObject.getString("Level").equalsIgnoreCase("null")? "":jsonObject.getString("Level")));
	        		myGrade.setTestDate((jsonObject.getString("TestDate").equalsIgnoreCase("null")? "":jsonObject.getString("TestDate")));
	        		myGrade.setTestDegree((jsonObject.getString("TestDegree").equalsIgnoreCase("null")? "":jsonObject.getString("TestDegree")));
	        		
	        	} catch (JSONException e) {
	        		e.printStackTrace();
	        		Log.e(TAG+" "+methodTAG, "JSONException e"+e.getMessage());
	        		// Only the message is carried into the new exception; the original stack trace
	        		// appears only in the printStackTrace output.
	        		throw new JSONException(e.getMessage());
	        	}
	        	catch (Exception e) {
	        		e.printStackTrace();
	        		Log.e(TAG+" "+methodTAG, "Exception e"+e.getMessage());
	        		throw new Exception( e.getMessage());
	        	}

        	}
            
        }
        return myGrade;
    }
	
	
	
	


}
