/*
 * Lazily created singleton with a read path and an update path for a trainee's personal
 * information. Each call builds a new MyInfoService, so no state carries over between calls.
 */
package ipa002001.training.dal;

import ipa002001.training.entities.MyInfo;
import ipa002001.training.integration.myinfo.MyInfoService;

import java.io.IOException;

import org.json.JSONException;

public class MyInfoDAL {

	private static MyInfoDAL instance = null;
	
	protected MyInfoDAL() {
		
	}

	public static MyInfoDAL getInstance() {
		if(instance == null) {
			instance = new MyInfoDAL();
		}
		return instance;
	}
	
	public MyInfo getMyInfo(String traineeID, String loggedInUser) throws JSONException, IOException, Exception{
        return new MyInfoService().getMyInfo(traineeID, loggedInUser);
}
	
	
	/**
	 * Forwards the contact values in the same order to MyInfoService.updateMyInfo and returns its
	 * String reply unchanged.
	 */
	public String updateMyInfo(String traineeId, String mobile, String email, String tel,String loggedInUser) throws JSONException, IOException, Exception{
        return new MyInfoService().updateMyInfo(traineeId,mobile,email,tel,loggedInUser);
}
}
