/*
 * Fetches the nominations of one trainee from a web service as a JSON array and maps each element
 * onto a MyNomination. getNominationsList builds the trainees-namespace path and the TraineeID and
 * LoggedInUser parameters, gets the array through JSONHttpGetter and passes it to
 * parseMyNominationsJSON. The parser reads eleven string fields per element and turns any text
 * equal to "null", ignoring case, into an empty string.
 */
package ipa002001.training.integration.nominations;

import android.util.Log;

import ipa002001.training.entities.MyNomination;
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

public class NominationsService {

	/**
	 * Prefix for every log tag in this class; each parser appends its own method name after a
	 * space.
	 */
	static String TAG = "NominationsService";

	public ArrayList<MyNomination> getNominationsList(String traineeId,
			String loggedInUser) throws JSONException, IOException,
			ClientProtocolException, Exception {
		String nominationsServiceMethodName = Constants.WEB_SERVICES_NAMESPACE_FOR_TRAINEES
				+ Constants.GET_MY_NOMINATIONS;
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();

		// LinkedHashMap keeps insertion order, so TraineeID comes before LoggedInUser when the map
		// is iterated.
		parameters.put("TraineeID", traineeId);
		parameters.put("LoggedInUser", loggedInUser);

		JSONArray nominationsJSONArray = JSONHttpGetter
				.getJSONArray(IntegrationUtils.generateHttpGetUrlWithParameters(
						nominationsServiceMethodName, parameters));

		ArrayList<MyNomination> nominationsList = parseMyNominationsJSON(nominationsJSONArray);

		return nominationsList;
	}

	private ArrayList<MyNomination> parseMyNominationsJSON(
			JSONArray nominationsJSONArray)
			throws JSONException, Exception {
		String methodTAG = "parseMyNominationsJSON";
		// Left null when the array is null; an array with no elements gives an empty list instead.
		ArrayList<MyNomination> nominationsList = null;

		Log.d(TAG + " " + methodTAG, "jsonArray" + nominationsJSONArray);

		if (nominationsJSONArray != null) {
			Log.d(TAG + " " + methodTAG, "jsonArray length"
					+ nominationsJSONArray.length());
			nominationsList = new ArrayList<MyNomination>();

			if (nominationsJSONArray.length() > 0) {
				for (int i = 0; i < nominationsJSONArray.length(); i++) {
					try {
						// getJSONObject throws JSONException if element i is not an object, and
						// each getString below throws if its key is absent, so every key read here
						// must be present in every element.
						JSONObject nominationsJSONObject = nominationsJSONArray
								.getJSONObject(i);
						MyNomination myNominations = new MyNomination();

						String strCategory = nominationsJSONObject
								.getString("Ctegory");
						strCategory = !strCategory.equalsIgnoreCase("null") ? strCategory
								: "";
						myNominations.setCategory(strCategory);

						String strDuration = nominationsJSONObject
								.getString("Duration");
						strDuration = !strDuration.equalsIgnoreCase("null") ? strDuration
								: "";
						myNominations.setDuration(strDuration);

						String strEarnedPoints = nominationsJSONObject
								.getString("EarnedPoints");
						// Values are kept as text, so earned points of 12 are stored as the string
						// "12".
						strEarnedPoints = !strEarnedPoints
								.equalsIgnoreCase("null") ? strEarnedPoints : "";
						myNominations.setEarnedPoints(strEarnedPoints);

						String strExecutionTime = nominationsJSONObject
								.getString("ExecutionTime");
						strExecutionTime = !strExecutionTime
								.equalsIgnoreCase("null") ? strExecutionTime
								: "";
						myNominations.setExecutionTime(strExecutionTime);

						String strProgram = nominationsJSONObject
								.getString("Program");
						strProgram = !strProgram.equalsIgnoreCase("null") ? strProgram
								: "";
						myNominations.setProgram(strProgram);

						String strResult = nominationsJSONObject
								.getString("Result");
						strResult = !strResult.equalsIgnoreCase("null") ? strResult
								: "";
						myNominations.setResult(strResult);

						String strSemester = nominationsJSONObject
								.getString("Semester");
						strSemester = !strSemester.equalsIgnoreCase("null") ? strSemester
								: "";
						myNominations.setSemester(strSemester);

						String strYear = nominationsJSONObject
								.getString("Year");
						strYear = !strYear.equalsIgnoreCase("null") ? strYear
								: "";
						myNominations.setYear(strYear);

						String strTrainingLocation = nominationsJSONObject
								.getString("TrainingLocation");
						strTrainingLocation = !strTrainingLocation
								.equalsIgnoreCase("null") ? strTrainingLocation
								: "";
						myNominations.setTrainingLocation(strTrainingLocation);

						String strBranch = nominationsJSONObject
								.getString("Bracnh");
						strBranch = !strBranch.equalsIgnoreCase("null") ? strBranch
								: "";
						myNominations.setBranch(strBranch);
						
						String strTrainingCenter = nominationsJSONObject
								.getString("TrainingCenter");
						strTrainingCenter = !strTrainingCenter
								.equalsIgnoreCase("null") ? strTrainingCenter
								: "";
						myNominations.setTrainingCenter(strTrainingCenter);

						nominationsList.add(myNominations);
					} catch (JSONException e) {
						// Any failure for one element is logged and rethrown with only the
						// original message, so the loop stops at the first bad element and the
						// caller gets no partial list.
						e.printStackTrace();
						Log.e(TAG + " " + methodTAG, "JSONException e"
								+ e.getMessage());
						throw new JSONException(e.getMessage());
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG + " " + methodTAG, "Exception e"
								+ e.getMessage());
						throw new Exception(e.getMessage());
					}
				}
			}
		}
		return nominationsList;
	}
}
