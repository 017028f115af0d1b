/*
 * Forwards the trainee ID and logged-in user name to the NominationsDAL singleton and returns its
 * nomination list unchanged; exceptions from that layer reach the caller.
 */
package ipa002001.training.bll;

import ipa002001.training.dal.NominationsDAL;
import ipa002001.training.entities.MyNomination;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class NominationsBLL {

	public ArrayList<MyNomination> getNominationsList(String traineeId,
			String loggedInUser) throws JSONException, IOException,
			ClientProtocolException, Exception {
		return NominationsDAL.getInstance().getNominationsList(traineeId,
				loggedInUser);
	}
}
