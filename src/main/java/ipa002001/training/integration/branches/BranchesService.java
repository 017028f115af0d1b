package ipa002001.training.integration.branches;

import android.util.Log;

import ipa002001.training.entities.BranchInfo;
import ipa002001.training.integration.Constants;
import ipa002001.training.integration.IntegrationUtils;
import ipa002001.training.integration.JSONHttpGetter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BranchesService {

	static String TAG = "BranchesService";

	/**
	 * Fetches the branches list. Only the logged-in user is sent. The result is null when no array
	 * comes back, and an empty list for an empty array.
	 */
	public ArrayList<BranchInfo> getBranchesList(String loggedInUser)
			throws JSONException, IOException, ClientProtocolException,
			Exception {
		String branchesServiceMethodName = Constants.WEB_SERVICES_NAMESPACE_FOR_TRAINEES
				+ Constants.GET_BRANCHES;
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();

		parameters.put("LoggedInUser", loggedInUser);

		JSONArray branchesJSONArray = JSONHttpGetter
				.getJSONArray(IntegrationUtils.generateHttpGetUrlWithParameters(
						branchesServiceMethodName, parameters));

		return parseBranchesJSON(branchesJSONArray);
	}

	/**
	 * Each branch is read key by key, a JSON null or "null" becoming an empty string. A missing
	 * key in any element aborts the whole parse.
	 */
	private ArrayList<BranchInfo> parseBranchesJSON(JSONArray branchesJSONArray)
			throws JSONException {
		String methodTAG = "parseBranchesJSON";
		ArrayList<BranchInfo> branchesList = null;

		Log.d(TAG + " " + methodTAG, "jsonArray" + branchesJSONArray);

		if (branchesJSONArray != null) {
			branchesList = new ArrayList<BranchInfo>();
			for (int i = 0; i < branchesJSONArray.length(); i++) {
				JSONObject branchJSONObject = branchesJSONArray.getJSONObject(i);
				BranchInfo branch = new BranchInfo();
				branch.setBranchName(getValue(branchJSONObject, "BranchName"));
				branch.setPostalAddress(getValue(branchJSONObject, "PostalAddress"));
				branch.setTelephoneNumber(getValue(branchJSONObject, "TelephoneNumber"));
				branch.setFaxNumber(getValue(branchJSONObject, "FaxNumber"));
				branch.setEmailAddress(getValue(branchJSONObject, "EmailAddress"));
				branch.setBranchUrl(getValue(branchJSONObject, "BranchUrl"));
				branch.setDepartmentUrl(getValue(branchJSONObject, "DepartmentUrl"));
				branch.setBranchID(getValue(branchJSONObject, "BranchID"));
				branchesList.add(branch);
			}
		}
		return branchesList;
	}

	private static String getValue(JSONObject jsonObject, String key) throws JSONException {
		String value = jsonObject.getString(key);
		return !value.equalsIgnoreCase("null") ? value : "";
	}
}
