/*
 * Reads a trainee's schedule data from the trainee web service: lectures, time slots for a program
 * and branch, the list of programs, and one program's details. Each public method builds a GET URL
 * from a Constants path plus a LinkedHashMap of query parameters. It fetches a JSONArray or
 * JSONObject through JSONHttpGetter and passes it to a private parser of matching shape. The
 * parsers copy named string fields into entity objects, turning JSON null into an empty string,
 * and log then rethrow any failure. TAG is a static log prefix, and no other state is shared.
 */
package ipa002001.training.integration.myschedule;

import android.util.Log;

import ipa002001.training.entities.MyLecture;
import ipa002001.training.entities.ProgramDetail;
import ipa002001.training.entities.ScheduleTime;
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

public class ScheduleService {
static String TAG = "ScheduleService";

public ScheduleService() {

}

/**
 * Returns null if the getter yields no array, and an empty list for an empty array. Otherwise it
 * returns one MyLecture per element, in the order the server sent them.
 */
public ArrayList<MyLecture> getMyLecturesList(String traineeId, String loggedInUser)
		throws JSONException, IOException, ClientProtocolException, Exception {

	String url = Constants.WEB_SERVICES_NAMESPACE_FOR_TRAINEES
			+ Constants.GET_MY_SCHEDULE;

	LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
	params.put("TraineeID", traineeId);
	params.put("LoggedInUser", loggedInUser);
	JSONArray jsonArray = JSONHttpGetter
			.getJSONArray(IntegrationUtils
					.generateHttpGetUrlWithParameters(url, params));

	ArrayList<MyLecture> lectures = parseLecturesListJSON(jsonArray);

	return lectures;
}

/**
 * Only programCode and branchCode select the slots; loggedInUser is sent as LoggedInUser alongside
 * them.
 */
public ArrayList<ScheduleTime> getScheduleTimes(String loggedInUser, String programCode, String branchCode)
		throws JSONException, IOException, Exception {

	String url = Constants.WEB_SERVICES_NAMESPACE_FOR_TRAINEES
			+ Constants.GET_SCHEDULE_TIMES;

	LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
	params.put("ProgCode", programCode);
	params.put("BranchCode", branchCode);
	params.put("LoggedInUser", loggedInUser);
	JSONArray jsonArray = JSONHttpGetter
			.getJSONArray(IntegrationUtils
					.generateHttpGetUrlWithParameters(url, params));

	ArrayList<ScheduleTime> scheduleTimes = parseScheduleTimesJSON(jsonArray);

	return scheduleTimes;
}

/**
 * Unlike the other calls, this one expects a single JSON object. The JSONObject overload of
 * parseProgramDetailsJSON is picked by the argument's static type.
 */
public ProgramDetail getProgramDetails(String traineeId, String loggedInUser, String activityId)
		throws JSONException, IOException, Exception {

	String url = Constants.WEB_SERVICES_NAMESPACE_FOR_TRAINEES
			+ Constants.GET_PROGRAM_DETAILS;

	LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
	params.put("TraineeID", traineeId);
	params.put("ActivityID", activityId);
	params.put("LoggedInUser", loggedInUser);

	JSONObject jsonObject = JSONHttpGetter
			.getJSONObject(IntegrationUtils
					.generateHttpGetUrlWithParameters(url, params));
	ProgramDetail programDetail = parseProgramDetailsJSON(jsonObject);

	return programDetail;
}

/**
 * Shares the parser name with getProgramDetails, but the JSONArray overload is chosen here, and it
 * also reads Year and Lang.
 */
public ArrayList<ProgramDetail> getProgramsList(String traineeId, String loggedInUser)
		throws JSONException, IOException, ClientProtocolException, Exception {

	String url = Constants.WEB_SERVICES_NAMESPACE_FOR_TRAINEES
			+ Constants.GET_PROGRAMS;

	LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
	params.put("TraineeID", traineeId);
	params.put("LoggedInUser", loggedInUser);
	JSONArray jsonArray = JSONHttpGetter
			.getJSONArray(IntegrationUtils
					.generateHttpGetUrlWithParameters(url, params));

	ArrayList<ProgramDetail> programsList = parseProgramDetailsJSON(jsonArray);

	return programsList;
}

private ArrayList<ScheduleTime> parseScheduleTimesJSON(JSONArray jsonArray)
		throws JSONException, Exception {
	String methodTAG = "parseScheduleTimesJSON";
	ArrayList<ScheduleTime> scheduleTimesList = null;
	Log.d(TAG + " " + methodTAG, "jsonArray" + jsonArray);

	// A null array gives null, while an array of length zero gives an empty list, so callers must
	// handle both.
	if (jsonArray != null) {
		Log.d(TAG + " " + methodTAG, "jsonArray length" + jsonArray.length());
		scheduleTimesList = new ArrayList<ScheduleTime>();

		// For an empty array the loop is skipped, and the list allocated above stays empty.
		if (null != jsonArray && jsonArray.length() > 0) {

			try {
				JSONObject jsonObject;
				for (int i = 0; i < jsonArray.length(); i++) {

					// getJSONObject throws JSONException if an element is not an object. That
					// exception leaves the method, so no partial list is returned.
					jsonObject = (JSONObject) jsonArray.getJSONObject(i);

					ScheduleTime scheduleTime = new ScheduleTime();
					// Worked case: {"Start_Time":null} makes getString return "null", so the start
					// time is stored as "". A key absent from the element throws JSONException
					// instead.
					scheduleTime
							.setStartTime(!jsonObject.getString("Start_Time")
									.equalsIgnoreCase("null") ? jsonObject
									.getString("Start_Time") : "");
					scheduleTime.setEndTime(!jsonObject.getString("End_Time")
							.equalsIgnoreCase("null") ? jsonObject
							.getString("End_Time") : "");
					scheduleTime
							.setLectureId(!jsonObject.getString("LECT_ID")
									.equalsIgnoreCase("null") ? jsonObject
									.getString("LECT_ID") : "");

					scheduleTimesList.add(scheduleTime);

				}

			} catch (JSONException e) {
				// JSONException is logged and rethrown as a fresh JSONException with the same
				// message. Any other exception becomes a plain Exception in the next handler.
				e.printStackTrace();
				Log.e(TAG + " " + methodTAG, "JSONException e" + e.getMessage());
				throw new JSONException(e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG + " " + methodTAG, "Exception e" + e.getMessage());
				throw new Exception(e.getMessage());
			}

		}
	}

	return scheduleTimesList;
}

/**
 * Reads ten string fields per element, including Year and Lang, which the single-object overload
 * does not read.
 */
private ArrayList<ProgramDetail> parseProgramDetailsJSON(JSONArray jsonArray)
		throws JSONException, Exception {
	String methodTAG = "parseProgramDetailsJSON";
	ArrayList<ProgramDetail> programsList = null;
	Log.d(TAG + " " + methodTAG, "jsonArray" + jsonArray);

	if (jsonArray != null) {
		Log.d(TAG + " " + methodTAG, "jsonArray length" + jsonArray.length());
		programsList = new ArrayList<ProgramDetail>();

		if (null != jsonArray && jsonArray.length() > 0) {

			try {
				JSONObject jsonObject;
				for (int i = 0; i < jsonArray.length(); i++) {

					jsonObject = (JSONObject) jsonArray.getJSONObject(i);
					ProgramDetail programDetails = new ProgramDetail();
					programDetails.setYear(!jsonObject.getString("Year")
							.equalsIgnoreCase("null") ? jsonObject
							.getString("Year") : "");
					programDetails.setBranch(!jsonObject.getString("Branch")
							.equalsIgnoreCase("null") ? jsonObject
							.getString("Branch") : "");
					programDetails.setDuration(!jsonObject.getString("Duration")
							.equalsIgnoreCase("null") ? jsonObject
							.getString("Duration") : "");
					programDetails.setProgramName(!jsonObject.getString("ProgramName")
							.equalsIgnoreCase("null") ? jsonObject
							.getString("ProgramName") : "");
					programDetails.setSemester(!jsonObject.getString("Semester")
							.equalsIgnoreCase("null") ? jsonObject
							.getString("Semester") : "");
					programDetails.setSession(!jsonObject.getString("Session")
							.equalsIgnoreCase("null") ? jsonObject
							.getString("Session") : "");
					programDetails.setExecution(!jsonObject.getString("Execution")
							.equalsIgnoreCase("null") ? jsonObject
							.getString("Execution") : "");
					programDetails.setProgramID(!jsonObject.getString("ProgramID")
							.equalsIgnoreCase("null") ? jsonObject
							.getString("ProgramID") : "");
					programDetails.setGroup(!jsonObject.getString("Group")
							.equalsIgnoreCase("null") ? jsonObject
							.getString("Group") : "");
					programDetails.setLang(!jsonObject.getString("Lang")
							.equalsIgnoreCase("null") ? jsonObject
							.getString("Lang") : "");

					programsList.add(programDetails);

				}

			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(TAG + " " + methodTAG, "JSONException e" + e.getMessage());
				throw new JSONException(e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG + " " + methodTAG, "Exception e" + e.getMessage());
				throw new Exception(e.getMessage());
			}

		}
	}

	return programsList;
}

/**
 * Follows the same contract as parseScheduleTimesJSON: a null array gives null, and an empty array
 * gives an empty list.
 */
private ArrayList<MyLecture> parseLecturesListJSON(JSONArray jsonArray)
		throws JSONException, Exception {
	String methodTAG = "parseLecturesListJSON";
	ArrayList<MyLecture> myLecturesList = null;
	Log.d(TAG + " " + methodTAG, "jsonArray" + jsonArray);

	if (jsonArray != null) {
		Log.d(TAG + " " + methodTAG, "jsonArray length" + jsonArray.length());
		myLecturesList = new ArrayList<MyLecture>();

		if (null != jsonArray && jsonArray.length() > 0) {

			try {
				JSONObject jsonObject;
				for (int i = 0; i < jsonArray.length(); i++) {

					// Every key from Days to ProgramCode must exist in each element, or the whole
					// parse fails with JSONException.
					jsonObject = (JSONObject) jsonArray.getJSONObject(i);

					MyLecture myLecture = new MyLecture();
					myLecture.setDays(!jsonObject.getString("Days")
							.equalsIgnoreCase("null") ? jsonObject
							.getString("Days") : "");
					myLecture
							.setSessionNumber(!jsonObject.getString(
									"SessionNumber").equalsIgnoreCase("null") ? jsonObject
									.getString("SessionNumber") : "");
					// The Time field is stored through setLecutreId; no lecture-id key is read
					// from the element.
					myLecture
							.setLecutreId(!jsonObject.getString("Time")
									.equalsIgnoreCase("null") ? jsonObject
									.getString("Time") : "");
					myLecture
							.setTopicID(!jsonObject.getString("TopicID")
									.equalsIgnoreCase("null") ? jsonObject
									.getString("TopicID") : "");
					myLecture
							.setTopicName(!jsonObject.getString("TopicName")
									.equalsIgnoreCase("null") ? jsonObject
									.getString("TopicName") : "");
					myLecture
							.setTopicTrainerName(!jsonObject.getString(
									"TopicTrainerName").equalsIgnoreCase(
									"null") ? jsonObject
									.getString("TopicTrainerName") : "");
					myLecture
							.setTrainingRoomNumber(!jsonObject.getString(
									"TrainingRoomNumber").equalsIgnoreCase(
									"null") ? jsonObject
									.getString("TrainingRoomNumber") : "");
					myLecture
							.setBranchCode(!jsonObject.getString("BranchCode")
									.equalsIgnoreCase("null") ? jsonObject
									.getString("BranchCode") : "");
					myLecture
							.setProgramCode(!jsonObject.getString(
									"ProgramCode").equalsIgnoreCase("null") ? jsonObject
									.getString("ProgramCode") : "");

					myLecturesList.add(myLecture);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(TAG + " " + methodTAG, "JSONException e" + e.getMessage());
				throw new JSONException(e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG + " " + methodTAG, "Exception e" + e.getMessage());
				throw new Exception(e.getMessage());
			}

		}
	}

	return myLecturesList;
}

/**
 * This is the single-object counterpart of the JSONArray overload. A null object returns null,
 * and Year and Lang are never read, so they keep whatever a new ProgramDetail holds.
 */
private ProgramDetail parseProgramDetailsJSON(JSONObject jsonObject) throws JSONException,
		Exception {
	// Both overloads log under the same method tag, so log lines don't show which overload ran.
	String methodTAG = "parseProgramDetailsJSON";
	ProgramDetail programDetails = null;
	Log.d(TAG + " " + methodTAG, "jsonObject " + jsonObject);

	try {

		if (jsonObject != null) {
			programDetails = new ProgramDetail();
			programDetails.setBranch(!jsonObject.getString("Branch")
					.equalsIgnoreCase("null") ? jsonObject
					.getString("Branch") : "");
			programDetails.setDuration(!jsonObject.getString("Duration")
					.equalsIgnoreCase("null") ? jsonObject
					.getString("Duration") : "");
			programDetails.setProgramName(!jsonObject.getString("ProgramName")
					.equalsIgnoreCase("null") ? jsonObject
					.getString("ProgramName") : "");
			programDetails.setSemester(!jsonObject.getString("Semester")
					.equalsIgnoreCase("null") ? jsonObject
					.getString("Semester") : "");
			programDetails.setSession(!jsonObject.getString("Session")
					.equalsIgnoreCase("null") ? jsonObject
					.getString("Session") : "");
			programDetails.setExecution(!jsonObject.getString("Execution")
					.equalsIgnoreCase("null") ? jsonObject
					.getString("Execution") : "");
			programDetails.setProgramID(!jsonObject.getString("ProgramID")
					.equalsIgnoreCase("null") ? jsonObject
					.getString("ProgramID") : "");
			programDetails.setGroup(!jsonObject.getString("Group")
					.equalsIgnoreCase("null") ? jsonObject
					.getString("Group") : "");

		}

		// The return sits inside try, so any exception from the getters above passes through the
		// logging handlers below before leaving the method.
		return programDetails;

	} catch (JSONException e) {
		e.printStackTrace();
		Log.e(TAG + " " + methodTAG, "JSONException e" + e.getMessage());
		throw new JSONException(e.getMessage());
	} catch (Exception e) {
		e.printStackTrace();
		Log.e(TAG + " " + methodTAG, "Exception e" + e.getMessage());
		throw new Exception(e.getMessage());
	}
}
}
