/*
 * Logs a trainee in by posting the national ID and password as JSON to the login endpoint, then
 * turns the JSON reply into a User. login handles the transport and the empty-reply case, while
 * parseUserLoginJSON maps each reply field onto the User. login then copies the submitted
 * credentials onto the result.
 */
package ipa002001.training.integration.user;

import android.util.Log;

import ipa002001.training.entities.User;
import ipa002001.training.integration.Constants;
import ipa002001.training.integration.JSONHttpPoster;

import java.io.IOException;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginService {
	static String TAG = "LoginService";

	public LoginService() {
	}

	public User login(String userName, String password) throws JSONException,
			IOException, Exception {
		String sURL = Constants.WEB_SERVICES_NAMESPACE_FOR_TRAINEES
				+ Constants.LOGIN_METHOD;

		User userObj = null;

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("NationalID", userName);
		params.put("Password", password);

		String responseString = JSONHttpPoster.getInstance().postJSONObject(
				sURL, params);
		// A null or empty reply skips parsing, so login returns null; a reply that is not a JSON
		// object makes the JSONObject constructor throw JSONException.
		if (responseString != null && responseString.length() > 0) {
			JSONObject jsonObject = new JSONObject(responseString);

			userObj = parseUserLoginJSON(jsonObject);
			if (userObj != null) {
				userObj.setUserName(userName);
				userObj.setPassword(password);
			}
		}
		return userObj;
	}

	private User parseUserLoginJSON(JSONObject responseObj)
			throws JSONException, Exception {
		String methodTAG = "parseUserLoginJSON";
		User userInfo = null;

		Log.d(TAG + " " + methodTAG, "jsonObject " + responseObj);
		try {
			if (responseObj != null) {
				userInfo = new User();

				// getString throws JSONException if the key is absent; a value reading "null" in
				// any letter case, as a JSON null does, is stored as an empty string instead.
				userInfo
						.setNameAR(!responseObj.getString("NameAR")
								.equalsIgnoreCase("null") ? responseObj
								.getString("NameAR") : "");

				userInfo
						.setNameEN(!responseObj.getString("NameEN")
								.equalsIgnoreCase("null") ? responseObj
								.getString("NameEN") : "");

				userInfo
						.setEmail(!responseObj.getString("Email")
								.equalsIgnoreCase("null") ? responseObj
								.getString("Email") : "");

				userInfo
						.setMobile(!responseObj.getString("Mobile")
								.equalsIgnoreCase("null") ? responseObj
								.getString("Mobile") : "");

				// parseBoolean yields true only for "true" ignoring case, so an empty, null or
				// other value leaves the user not authenticated.
				userInfo
						.setIsAuthunticate(Boolean
								.parseBoolean(!responseObj.getString(
										"IsAuthunticate").equalsIgnoreCase(
										"null") ? responseObj
										.getString("IsAuthunticate") : ""));

				userInfo
						.setNationalId(!responseObj.getString("NationalId")
								.equalsIgnoreCase("null") ? responseObj
								.getString("NationalId") : "");

				userInfo
						.setTraineeId(!responseObj.getString("TraineeId")
								.equalsIgnoreCase("null") ? responseObj
								.getString("TraineeId") : "");

				userInfo
						.setActivityCode(!responseObj.getString("ActivityCode")
								.equalsIgnoreCase("null") ? responseObj
								.getString("ActivityCode") : "");

			}

		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG + " " + methodTAG, "JSONException e" + e.getMessage());
			// Both handlers log and rethrow a new exception of the same type that carries only the
			// original message.
			throw new JSONException(e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG + " " + methodTAG, "Exception e" + e.getMessage());
			throw new Exception(e.getMessage());
		}

		return userInfo;
	}

}
