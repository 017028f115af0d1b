/*
 * Lazily created singleton for a trainee's absence details. Each call builds a fresh
 * MyAbsenceService, passes the trainee ID and logged-in user, and returns its result or exception
 * as is.
 */
package ipa002001.training.dal;

import ipa002001.training.entities.AbsenceDetails;
import ipa002001.training.integration.myabsence.MyAbsenceService;

import java.io.IOException;

import org.json.JSONException;

public class MyAbsenceDAL {

	private static MyAbsenceDAL instance = null;
	
	protected MyAbsenceDAL() {
		
	}

	public static MyAbsenceDAL getInstance() {
		if(instance == null) {
			instance = new MyAbsenceDAL();
		}
		return instance;
	}
	
	public AbsenceDetails getMyAbsenceDetails(String traineeID, String loggedInUser) throws JSONException, IOException, Exception{
        return new MyAbsenceService().getAbsenceDetails(traineeID, loggedInUser);
}
}
