/*
 * Lazily created singleton that gets branch information for a logged-in user. Each call builds a
 * new BranchesService and passes its list, or any exception it throws, straight back to the
 * caller.
 */
package ipa002001.training.dal;

import ipa002001.training.entities.BranchInfo;
import ipa002001.training.integration.branches.BranchesService;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class BranchesDAL {

	private static BranchesDAL instance = null;
	
	protected BranchesDAL() {
		
	}

	public static BranchesDAL getInstance() {
		if(instance == null) {
			instance = new BranchesDAL();
		}
		return instance;
	}
	
	public ArrayList<BranchInfo> getBranchesList(String loggedInUser) throws JSONException, IOException, ClientProtocolException, Exception{
        return new BranchesService().getBranchesList(loggedInUser);
}
}
