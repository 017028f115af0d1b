/*
 * Asks the MyGradeDAL singleton for a trainee's grade record and returns it exactly as that layer
 * gives it.
 */
package ipa002001.training.bll;

import ipa002001.training.dal.MyGradeDAL;
import ipa002001.training.entities.MyGrade;

import java.io.IOException;

import org.json.JSONException;

public class MyGradeBLL {

	public MyGrade getMyGrade(String traineeID, String loggedInUser)
			throws JSONException, IOException, Exception {
		return MyGradeDAL.getInstance().getMyGrade(traineeID, loggedInUser);
	}

}
