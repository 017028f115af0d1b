/*
 * Lazily created singleton for account actions: login, registration, password reset and
 * activation. Each method builds a new service object, LoginService, RegisterUserService or
 * ForgetPasswordService, and returns its result unchanged. No session state is kept here; login
 * returns a User and leaves storing it to the caller.
 */
package ipa002001.training.dal;

import ipa002001.training.entities.User;
import ipa002001.training.integration.user.ForgetPasswordService;
import ipa002001.training.integration.user.LoginService;
import ipa002001.training.integration.user.RegisterUserService;

import java.io.IOException;

import org.json.JSONException;

public class UserDAL {

	private static UserDAL instance = null;
	
	protected UserDAL() {
		
	}

	public static UserDAL getInstance() {
		if(instance == null) {
			instance = new UserDAL();
		}
		return instance;
	}
	
	
	public User login(String userName, String password) throws JSONException, IOException, Exception{
        return new LoginService().login(userName,password);
}
	
	
	/**
	 * Takes the same national ID and mobile number as forgetPassword but calls the registration
	 * service.
	 */
	public String registerNewUser(String nationalId,String mobileNo) throws IOException,Exception{
        return new RegisterUserService().registerUser(nationalId,mobileNo);
}
	
	
	public String forgetPassword(String nationalId,String mobileNo) throws IOException,Exception{
        return new ForgetPasswordService().forgetPassword(nationalId,mobileNo);
}
	
	/**
	 * Shares its parameters with activateUser; this method goes to ForgetPasswordService, while
	 * activateUser goes to RegisterUserService.
	 */
	public String activatePassword(String traineeId, String newPassword, String activationCode) throws IOException,Exception{
        return new ForgetPasswordService().activatePassword(traineeId, newPassword, activationCode);
}
	
	public String activateUser(String traineeId, String newPassword, String activationCode) throws IOException,Exception{
        return new RegisterUserService().activateUser(traineeId, newPassword, activationCode);
}

}
