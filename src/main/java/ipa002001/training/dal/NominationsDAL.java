/*
 * Lazily created singleton that gets a trainee's nominations. Each call builds a fresh
 * NominationsService, passes the trainee ID and logged-in user, and returns that list or the
 * exception it throws unchanged.
 */
package ipa002001.training.dal;

import ipa002001.training.entities.MyNomination;
import ipa002001.training.integration.nominations.NominationsService;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class NominationsDAL {

	private static NominationsDAL instance = null;
	
	protected NominationsDAL() {
		
	}

	public static NominationsDAL getInstance() {
		if(instance == null) {
			instance = new NominationsDAL();
		}
		return instance;
	}
	
	public ArrayList<MyNomination> getNominationsList(String traineeId, String loggedInUser) throws JSONException, IOException, ClientProtocolException, Exception{
        return new NominationsService().getNominationsList(traineeId, loggedInUser);
}
}
