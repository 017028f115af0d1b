/*
 * Reads oriented programs and their terms through the OrientedProgramsDAL singleton and returns
 * each list unchanged. getTerms needs only the user name. The program list is requested with the
 * trainee ID, branch and term number, all passed straight to the DAL.
 */
package ipa002001.training.bll;

import ipa002001.training.dal.OrientedProgramsDAL;
import ipa002001.training.entities.OrientedProgram;
import ipa002001.training.entities.OrientedProgramTerm;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class OrientedProgramsBLL {

	public ArrayList<OrientedProgram> getOrientedProgramsList(
			String traineeId, String loggedInUser, String branch, String termNo)
			throws JSONException, IOException, ClientProtocolException,
			Exception {
		return OrientedProgramsDAL.getInstance().getOrientedProgramsList(traineeId,loggedInUser,branch,termNo);
	}

	public ArrayList<OrientedProgramTerm> getTerms(String loggedInUser)
			throws JSONException, IOException, ClientProtocolException,
			Exception {
		return OrientedProgramsDAL.getInstance().getTerms(loggedInUser);
	}

}
