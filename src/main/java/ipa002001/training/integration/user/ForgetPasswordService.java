/*
 * Calls two trainee web-service endpoints for password recovery: one sends a national ID and
 * mobile number to request a reset, and the other sends the ID, an activation code and a new
 * password. Each posts its parameters as JSON through the JSONHttpPoster singleton and returns the
 * raw response string.
 */
package ipa002001.training.integration.user;

import ipa002001.training.integration.Constants;
import ipa002001.training.integration.JSONHttpPoster;

import java.io.IOException;
import java.util.LinkedHashMap;

public class ForgetPasswordService {
	static String TAG = "ForgetPasswordService";

	public String forgetPassword(String nationalId, String mobileNo)
			throws IOException, Exception {

		String sURL = Constants.WEB_SERVICES_NAMESPACE_FOR_TRAINEES
				+ Constants.FORGET_PASSWORD_METHOD;

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("NationalID", nationalId);
		params.put("MobileNumber", mobileNo);

		String responseString = JSONHttpPoster.getInstance().postJSONObject(
				sURL, params);

		return responseString;
	}

	public String activatePassword(String traineeId, String newPassword,
			String activationCode) throws IOException, Exception {

		String sURL = Constants.WEB_SERVICES_NAMESPACE_FOR_TRAINEES
				+ Constants.ACTIVATE_PASSWORD_METHOD;

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// The trainee ID is sent under the NationalID key, and every key is sent exactly as
		// spelled here.
		params.put("NationalID", traineeId);
		params.put("ActiviationCode", activationCode);
		params.put("Password", newPassword);
		
		String returnResult = JSONHttpPoster.getInstance().postJSONObject(sURL,
				params);

		return returnResult;
	}
}
