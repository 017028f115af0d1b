/*
 * Lazily created singleton for a trainee's grade. Each call builds a new MyGradeService with the
 * trainee ID and logged-in user and returns its result unchanged.
 */
package ipa002001.training.dal;

import ipa002001.training.entities.MyGrade;
import ipa002001.training.integration.mygrade.MyGradeService;

import java.io.IOException;

import org.json.JSONException;

public class MyGradeDAL {

	private static MyGradeDAL instance = null;
	
	protected MyGradeDAL() {
		
	}

	public static MyGradeDAL getInstance() {
		if(instance == null) {
			instance = new MyGradeDAL();
		}
		return instance;
	}
	
	public MyGrade getMyGrade(String traineeID, String loggedInUser) throws JSONException, IOException, Exception{
        return new MyGradeService().getMyGrade(traineeID, loggedInUser);
}
}
