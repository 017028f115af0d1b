/*
 * Passes the logged-in user name straight to the BranchesDAL singleton and returns its branch list
 * unchanged, with no checks or conversion of its own.
 */
package ipa002001.training.bll;

import ipa002001.training.dal.BranchesDAL;
import ipa002001.training.entities.BranchInfo;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class BranchesBLL {

	public ArrayList<BranchInfo> getBranchesInfoList(String loggedInUser)
			throws JSONException, IOException, ClientProtocolException,
			Exception {

		return BranchesDAL.getInstance().getBranchesList(loggedInUser);
	}
}
