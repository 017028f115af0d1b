/*
 * Runs login, registration, activation and password-recovery calls through the UserDAL singleton.
 * Login returns a User only when the DAL marks it authenticated. Every other call returns the
 * DAL's reply string after Utils.removeDoubleQuotations.
 */
package ipa002001.training.bll;

import ipa002001.training.dal.UserDAL;
import ipa002001.training.entities.User;
import ipa002001.training.utilities.Utils;

import java.io.IOException;

import org.json.JSONException;

public class UserBLL {
	public User login(String userName, String password) throws JSONException,
			IOException, Exception {
		User user = UserDAL.getInstance().login(userName, password);

		// A User whose isIsAuthunticate() is false is replaced by null, so callers cannot tell
		// rejected credentials from a null DAL result.
		if (user != null && !user.isIsAuthunticate())
			user = null;

		return user;
	}

	public String register(String nationalID, String mobilePhoneNumber)
			throws IOException, Exception {
		String result = Utils.removeDoubleQuotations(UserDAL.getInstance()
				.registerNewUser(nationalID, mobilePhoneNumber));
		return result;

	}

	public String activatePassword(String traineeId, String newPassword,
			String activationCode) throws IOException, Exception {
		String result = Utils.removeDoubleQuotations(UserDAL.getInstance()
				.activatePassword(traineeId, newPassword, activationCode));
		return result;
	}

	/**
	 * Takes the same three arguments as activatePassword but calls UserDAL.activateUser instead;
	 * the reply is cleaned the same way.
	 */
	public String activateUser(String traineeId, String newPassword, String activationCode)
			throws IOException, Exception {
		String result = Utils.removeDoubleQuotations(UserDAL.getInstance()
				.activateUser(traineeId, newPassword, activationCode));
		return result;
	}

	public String forgetPassword(String nationalId, String mobilePhoneNumber)
			throws IOException, Exception {
		String msg = Utils.removeDoubleQuotations(UserDAL.getInstance()
				.forgetPassword(nationalId, mobilePhoneNumber));
		return msg;
	}

}
