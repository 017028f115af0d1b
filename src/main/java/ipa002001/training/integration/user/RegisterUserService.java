/*
 * Calls two trainee web-service endpoints for signing up: registerUser sends the national ID and
 * mobile number, and activateUser sends the ID, an activation code and a chosen password. Both
 * post their parameters as JSON through the JSONHttpPoster singleton and return the raw response
 * string.
 */
package ipa002001.training.integration.user;

import ipa002001.training.integration.Constants;
import ipa002001.training.integration.JSONHttpPoster;

import java.io.IOException;
import java.util.LinkedHashMap;

import org.json.JSONException;

public class RegisterUserService {
	static String TAG = "RegisterUserService";

	public String registerUser(String nationalId, String mobileNo)
			throws JSONException, IOException, Exception {

		String sURL = Constants.WEB_SERVICES_NAMESPACE_FOR_TRAINEES
				+ Constants.REGISTER_NEW_USER_METHOD;

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("NationalID", nationalId);
		params.put("MobileNumber", mobileNo);

		String responseString = JSONHttpPoster.getInstance().postJSONObject(
				sURL, params);

		return responseString;
	}

	public String activateUser(String traineeId, String newPassword,
			String activationCode) throws JSONException, IOException, Exception {

		String sURL = Constants.WEB_SERVICES_NAMESPACE_FOR_TRAINEES
				+ Constants.ACTIVATE_NEW_USER_METHOD;

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// These are the same keys as the password activation call, with the trainee ID sent as
		// NationalID; only the endpoint differs.
		params.put("NationalID", traineeId);
		params.put("ActiviationCode", activationCode);
		params.put("Password", newPassword);

		String returnResult = JSONHttpPoster.getInstance().postJSONObject(sURL,
				params);

		return returnResult;
	}

}
