/*
 * Reads a trainee's profile through the MyInfoDAL singleton and sends contact changes to it. The
 * read returns the DAL result unchanged, while the update reply passes through
 * Utils.removeDoubleQuotations before it is returned.
 */
package ipa002001.training.bll;

import ipa002001.training.dal.MyInfoDAL;
import ipa002001.training.entities.MyInfo;
import ipa002001.training.utilities.Utils;

import java.io.IOException;

import org.json.JSONException;

public class MyInfoBLL {

	public MyInfo getMyInfo(String traineeID, String loggedInUser)
			throws JSONException, IOException, Exception {
		return MyInfoDAL.getInstance().getMyInfo(traineeID, loggedInUser);
	}

	public String updateMyInfo(String traineeId, String mobile,
			String email, String tel, String loggedInUser)
			throws JSONException, IOException, Exception {
		String result= MyInfoDAL.getInstance().updateMyInfo(traineeId, mobile,
				email, tel, loggedInUser);
		result = Utils.removeDoubleQuotations(result);		
		return result;
	}
}
