/*
 * Lazily created singleton for oriented programs and their terms. Each method builds a new
 * OrientedProgramsService per call and returns its list, or passes on its exception, unchanged.
 */
package ipa002001.training.dal;

import ipa002001.training.entities.OrientedProgram;
import ipa002001.training.entities.OrientedProgramTerm;
import ipa002001.training.integration.orientedprograms.OrientedProgramsService;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class OrientedProgramsDAL {

	private static OrientedProgramsDAL instance = null;
	
	protected OrientedProgramsDAL() {
		
	}

	public static OrientedProgramsDAL getInstance() {
		if(instance == null) {
			instance = new OrientedProgramsDAL();
		}
		return instance;
	}
	
	/**
	 * Needs the trainee, logged-in user, branch code and term number, which are passed through in
	 * this order.
	 */
	public ArrayList<OrientedProgram> getOrientedProgramsList(String traineeId, String loggedInUser, String branchCode, String termNo) throws JSONException, IOException, ClientProtocolException, Exception{
        return new OrientedProgramsService().getOrientedProgramsList(traineeId, loggedInUser, branchCode,termNo);
}
	
	/**
	 * Takes only the logged-in user and calls the service's getTermsList, so it needs no trainee,
	 * branch or term.
	 */
	public ArrayList<OrientedProgramTerm> getTerms(String loggedInUser) throws JSONException, IOException, ClientProtocolException, Exception{
        return new OrientedProgramsService().getTermsList(loggedInUser);
}
}
