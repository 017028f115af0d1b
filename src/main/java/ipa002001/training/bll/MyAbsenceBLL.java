/*
 * Forwards the trainee ID and user name to the MyAbsenceDAL singleton and returns its absence
 * details without change.
 */
package ipa002001.training.bll;

import ipa002001.training.dal.MyAbsenceDAL;
import ipa002001.training.entities.AbsenceDetails;

import java.io.IOException;

import org.json.JSONException;

public class MyAbsenceBLL {

	public AbsenceDetails getMyAbsenceDetails(String traineeID,
			String loggedInUser) throws JSONException, IOException, Exception {
		return MyAbsenceDAL.getInstance().getMyAbsenceDetails(traineeID,
				loggedInUser);
	}
}
