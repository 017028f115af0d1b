/*
 * Fetches a trainee's profile from the trainee web service and sends edits back. getMyInfo builds
 * a GET URL from the service constants plus TraineeID and LoggedInUser. It hands the returned JSON
 * object to parseMyInfoJSON, which turns the JobInformation and PersonalInformation sections into
 * a MyInfo. updateMyInfo posts mobile, email and telephone values through the shared
 * JSONHttpPoster instance and returns its reply string unparsed. The class keeps no per-instance
 * state; its only field is the static log tag.
 */
package ipa002001.training.integration.myinfo;

import android.util.Log;

import ipa002001.training.entities.JobInfomation;
import ipa002001.training.entities.MyInfo;
import ipa002001.training.entities.PersonalInfomation;
import ipa002001.training.integration.Constants;
import ipa002001.training.integration.IntegrationUtils;
import ipa002001.training.integration.JSONHttpGetter;
import ipa002001.training.integration.JSONHttpPoster;

import java.io.IOException;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoService {
	/**
	 * Static log tag, joined with each method's own tag in Log calls, giving for example
	 * "MyInfoService parseMyInfoJSON".
	 */
	static String TAG = "MyInfoService";

public MyInfoService() {

}

/**
 * Network and parse errors from JSONHttpGetter and parseMyInfoJSON propagate to the caller
 * unchanged. The result is null when the response is null or carries neither section.
 */
public MyInfo getMyInfo(String traineeID, String loggedInUser) throws JSONException,
		IOException, Exception {
	String url = Constants.WEB_SERVICES_NAMESPACE_FOR_TRAINEES
			+ Constants.GET_INFORMATION_METHOD;

	// LinkedHashMap keeps insertion order, so any iteration over params yields TraineeID before
	// LoggedInUser.
	LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
	params.put("TraineeID", traineeID);
	params.put("LoggedInUser", loggedInUser);
	JSONObject jsonObject = JSONHttpGetter
			.getJSONObject(IntegrationUtils
					.generateHttpGetUrlWithParameters(url, params));

	MyInfo myInfo = parseMyInfoJSON(jsonObject);

	return myInfo;
}

private MyInfo parseMyInfoJSON(JSONObject jsonObject) throws JSONException,
		Exception {
	String methodTAG = "parseMyInfoJSON";
	MyInfo myInfo = null;
	Log.d(TAG + " " + methodTAG, "jsonObject " + jsonObject);

	try {

		if (jsonObject != null) {
			myInfo = new MyInfo();

			// isNull is true both for a missing key and for a JSON null value, so either case
			// skips the section and leaves job info unset on the MyInfo.
			if (!jsonObject.isNull("JobInformation")) {
				JSONObject jobInfoJS = jsonObject
						.getJSONObject("JobInformation");

				if (jobInfoJS != null) {
					JobInfomation jobInfomation = new JobInfomation();

					// getString turns a JSON null into the text "null", and this check maps that,
					// or a string such as "NULL", to "". A key missing from the section makes
					// getString throw JSONException, so every listed field must be present once
					// the section exists.
					jobInfomation
							.setArea(!jobInfoJS.getString("Area")
									.equalsIgnoreCase("null") ? jobInfoJS
									.getString("Area") : "");
					jobInfomation
							.setCity(!jobInfoJS.getString("City")
									.equalsIgnoreCase("null") ? jobInfoJS
									.getString("City") : "");
					jobInfomation
							.setDepartment(!jobInfoJS.getString(
									"Department").equalsIgnoreCase("null") ? jobInfoJS
									.getString("Department") : "");
					jobInfomation
							.setDirectManager(!jobInfoJS
									.getString("DirectManager")
									.equalsIgnoreCase("null") ? jobInfoJS
									.getString("DirectManager") : "");
					jobInfomation
							.setIsSupervisionJob(!jobInfoJS.getString(
									"IsSupervisionJob").equalsIgnoreCase(
									"null") ? jobInfoJS
									.getString("IsSupervisionJob") : "");
					jobInfomation
							.setJob(!jobInfoJS.getString("Job")
									.equalsIgnoreCase("null") ? jobInfoJS
									.getString("Job") : "");
					jobInfomation
							.setJobScale(!jobInfoJS.getString("JobScale")
									.equalsIgnoreCase("null") ? jobInfoJS
									.getString("JobScale") : "");
					jobInfomation
							.setJobSeriers(!jobInfoJS.getString(
									"JobSeriers").equalsIgnoreCase("null") ? jobInfoJS
									.getString("JobSeriers") : "");
					jobInfomation
							.setOccupationDate(!jobInfoJS
									.getString("OccupationDate")
									.equalsIgnoreCase("null") ? jobInfoJS
									.getString("OccupationDate") : "");
					jobInfomation
							.setRank(!jobInfoJS.getString("Rank")
									.equalsIgnoreCase("null") ? jobInfoJS
									.getString("Rank") : "");

					myInfo.setJobInfo(jobInfomation);
					Log.d(TAG + " " + methodTAG,
							"jobInfoJS " + jobInfoJS);
				}
			}

			if (!jsonObject.isNull("PersonalInformation")) {
				JSONObject personalInfoJS = jsonObject
						.getJSONObject("PersonalInformation");

				if (personalInfoJS != null) {
					PersonalInfomation personalInfo = new PersonalInfomation();

					personalInfo.setBirthDate(!personalInfoJS.getString(
							"BirthDate").equalsIgnoreCase("null") ? personalInfoJS
							.getString("BirthDate") : "");
					personalInfo.setEducation(!personalInfoJS.getString(
							"Education").equalsIgnoreCase("null") ? personalInfoJS
							.getString("Education") : "");
					personalInfo.setEmail(!personalInfoJS.getString("Email")
							.equalsIgnoreCase("null") ? personalInfoJS
							.getString("Email") : "");
					personalInfo
							.setFullName(!personalInfoJS.getString("FullName")
									.equalsIgnoreCase("null") ? personalInfoJS
									.getString("FullName") : "");
					personalInfo.setGender(!personalInfoJS.getString("Gender")
							.equalsIgnoreCase("null") ? personalInfoJS
							.getString("Gender") : "");
					personalInfo.setMajor(!personalInfoJS.getString("Major")
							.equalsIgnoreCase("null") ? personalInfoJS
							.getString("Major") : "");
					personalInfo
							.setMobile(!personalInfoJS.getString("Mobile")
									.equalsIgnoreCase("null") ? personalInfoJS
									.getString("Mobile") : "");
					personalInfo.setTel(!personalInfoJS.getString("Tel")
							.equalsIgnoreCase("null") ? personalInfoJS
							.getString("Tel") : "");

					myInfo.setPersonalInfo(personalInfo);

				}
			}

			// A response with neither section gives null rather than an empty MyInfo. For example,
			// {"JobInformation":null,"PersonalInformation":null} leaves both getters null and ends
			// here.
			if (myInfo.getJobInfo() == null && myInfo.getPersonalInfo() == null) {
				myInfo = null;
			}

		}

		return myInfo;

	} catch (JSONException e) {
		// A JSONException is logged and rethrown as a new JSONException with the same message. Any
		// other exception falls to the next handler and becomes a plain Exception.
		e.printStackTrace();
		Log.e(TAG + " " + methodTAG, "JSONException e" + e.getMessage());
		throw new JSONException(e.getMessage());
	} catch (Exception e) {
		e.printStackTrace();
		Log.e(TAG + " " + methodTAG, "Exception e" + e.getMessage());
		throw new Exception(e.getMessage());
	}

}

/**
 * Posts the edits and returns whatever string JSONHttpPoster yields, without parsing it.
 * Parameters are put in a different order from the arguments: Tel comes before Email.
 */
public String updateMyInfo(String traineeId, String mobile, String email,
		String tel, String loggedInUser) throws JSONException, IOException,
		Exception {
	String url = Constants.WEB_SERVICES_NAMESPACE_FOR_TRAINEES
			+ Constants.UPDATE_INFORMATION_METHOD;

	LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
	// The key is spelled TraineeId here, while getMyInfo sends TraineeID; each is sent exactly as
	// written.
	params.put("TraineeId", traineeId);
	params.put("Mobile", mobile);
	params.put("Tel", tel);
	params.put("Email", email);
	params.put("LoggedInUser", loggedInUser);

	String result = JSONHttpPoster.getInstance().postJSONObject(url, params);
	return result;
}

}
