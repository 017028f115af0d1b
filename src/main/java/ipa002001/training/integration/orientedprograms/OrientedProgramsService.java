/*
 * Fetches two lists from the trainees web service: oriented programs for a trainee, branch and
 * term, and the list of terms. Each public getter builds a method path and ordered query
 * parameters, gets a JSON array through JSONHttpGetter and passes it to a private parser that maps
 * each element onto an entity. Both parsers follow one pattern: a null array gives null, an empty
 * array gives an empty list, text equal to "null" in any case becomes an empty string, and the
 * first failing element aborts the whole parse.
 */
package ipa002001.training.integration.orientedprograms;

import android.util.Log;

import ipa002001.training.entities.OrientedProgram;
import ipa002001.training.entities.OrientedProgramTerm;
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

public class OrientedProgramsService {

	/**
	 * Prefix for every log tag in this class; each parser appends its own method name after a
	 * space.
	 */
	static String TAG = "OrientedProgramsService";

	public ArrayList<OrientedProgram> getOrientedProgramsList(
			String traineeId, String loggedInUser, String branchCode,
			String termNo) throws JSONException, IOException,
			ClientProtocolException, Exception {
		// The path is the trainees namespace plus the oriented-programs method name, joined
		// directly.
		String orientedProgramsServiceMethodName = Constants.WEB_SERVICES_NAMESPACE_FOR_TRAINEES
				+ Constants.GET_ORIENTED_PROGRAMS;
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();

		// LinkedHashMap keeps insertion order, so the parameters are iterated as TraineeID,
		// BranchCode, TermNo, LoggedInUser, which differs from the order of the method arguments.
		parameters.put("TraineeID", traineeId);
		parameters.put("BranchCode", branchCode);
		parameters.put("TermNo", termNo);
		parameters.put("LoggedInUser", loggedInUser);

		JSONArray orientedProgramsJSONArray = JSONHttpGetter
				.getJSONArray(IntegrationUtils.generateHttpGetUrlWithParameters(
						orientedProgramsServiceMethodName, parameters));

		ArrayList<OrientedProgram> orientedProgramsList = parseOrientedProgramsJSON(orientedProgramsJSONArray);

		return orientedProgramsList;
	}

	private ArrayList<OrientedProgram> parseOrientedProgramsJSON(
			JSONArray orientedProgramsJSONArray)
			throws JSONException, Exception {
		String methodTAG = "parseOrientedProgramsJSON";
		// Null only when the fetched array is null, so callers must check for that before
		// iterating.
		ArrayList<OrientedProgram> orientedProgramsList = null;

		Log.d(TAG + " " + methodTAG, "jsonArray" + orientedProgramsJSONArray);

		if (orientedProgramsJSONArray != null) {
			Log.d(TAG + " " + methodTAG, "jsonArray length"
					+ orientedProgramsJSONArray.length());
			orientedProgramsList = new ArrayList<OrientedProgram>();

			if (orientedProgramsJSONArray.length() > 0) {
				for (int i = 0; i < orientedProgramsJSONArray.length(); i++) {
					try {
						// Throws JSONException if element i is not an object; a missing Duration,
						// ProgramCode, ExecutionDate or ProgramName key likewise throws from
						// getString.
						JSONObject orientedProgramsJSONObject = orientedProgramsJSONArray
								.getJSONObject(i);
						OrientedProgram orientedProgram = new OrientedProgram();

						String strDuration = orientedProgramsJSONObject
								.getString("Duration");
						// The text "null" in any case, which is how a JSON null reads back through
						// getString, becomes ""; a real value such as "3 days" passes unchanged.
						strDuration = !strDuration.equalsIgnoreCase("null") ? strDuration
								: "";
						orientedProgram.setDuration(strDuration);

						String strProgramCode = orientedProgramsJSONObject
								.getString("ProgramCode");
						strProgramCode = !strProgramCode
								.equalsIgnoreCase("null") ? strProgramCode : "";
						orientedProgram.setProgramCode(strProgramCode);

						String strExecutionDate = orientedProgramsJSONObject
								.getString("ExecutionDate");
						strExecutionDate = !strExecutionDate
								.equalsIgnoreCase("null") ? strExecutionDate
								: "";
						orientedProgram.setExecutionDate(strExecutionDate);

						String strProgramName = orientedProgramsJSONObject
								.getString("ProgramName");
						strProgramName = !strProgramName
								.equalsIgnoreCase("null") ? strProgramName : "";
						orientedProgram.setProgramName(strProgramName);

						orientedProgramsList.add(orientedProgram);
					} catch (JSONException e) {
						// Logs and rethrows with only the message, so the loop ends at the first
						// bad element and the list built so far is discarded.
						e.printStackTrace();
						Log.e(TAG + " " + methodTAG, "JSONException e"
								+ e.getMessage());
						throw new JSONException(e.getMessage());
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG + " " + methodTAG, "Exception e"
								+ e.getMessage());
						throw new Exception(e.getMessage());
					}
				}
			}
		}
		return orientedProgramsList;
	}

	/**
	 * Sends a single LoggedInUser parameter, built and fetched the same way as the
	 * oriented-programs request.
	 */
	public ArrayList<OrientedProgramTerm> getTermsList(String loggedInUser)
			throws JSONException, IOException, ClientProtocolException,
			Exception {
		String termsServiceMethodName = Constants.WEB_SERVICES_NAMESPACE_FOR_TRAINEES
				+ Constants.GET_TERMS;
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();

		parameters.put("LoggedInUser", loggedInUser);

		JSONArray orientedProgramTermsJSONArray = JSONHttpGetter
				.getJSONArray(IntegrationUtils.generateHttpGetUrlWithParameters(
						termsServiceMethodName, parameters));

		ArrayList<OrientedProgramTerm> orientedProgramTermsList = parseTermsJSON(orientedProgramTermsJSONArray);

		return orientedProgramTermsList;
	}

	private ArrayList<OrientedProgramTerm> parseTermsJSON(
			JSONArray orientedProgramTermsJSONArray)
			throws JSONException, Exception {
		String methodTAG = "parseTermsJSON";
		// Same contract as parseOrientedProgramsJSON: null for a null array, an empty list for an
		// empty one.
		ArrayList<OrientedProgramTerm> orientedProgramTermsList = null;

		Log.d(TAG + " " + methodTAG, "jsonArray" + orientedProgramTermsJSONArray);

		if (orientedProgramTermsJSONArray != null) {
			Log.d(TAG + " " + methodTAG, "jsonArray length"
					+ orientedProgramTermsJSONArray.length());
			orientedProgramTermsList = new ArrayList<OrientedProgramTerm>();

			if (orientedProgramTermsJSONArray.length() > 0) {
				for (int i = 0; i < orientedProgramTermsJSONArray.length(); i++) {
					try {
						JSONObject termsJSONObject = orientedProgramTermsJSONArray
								.getJSONObject(i);
						OrientedProgramTerm terms = new OrientedProgramTerm();

						// Each term carries an Arabic text, an English text, a code and an ID, all
						// kept as strings; a numeric ID such as 5 is stored as "5".
						String strArabicValue = termsJSONObject
								.getString("ArabicValue");
						strArabicValue = !strArabicValue
								.equalsIgnoreCase("null") ? strArabicValue : "";
						terms.setArabicValue(strArabicValue);

						String strEnglishValue = termsJSONObject
								.getString("EnglishValue");
						strEnglishValue = !strEnglishValue
								.equalsIgnoreCase("null") ? strEnglishValue : "";
						terms.setEnglishValue(strEnglishValue);

						String strCode = termsJSONObject.getString("Code");
						strCode = !strCode.equalsIgnoreCase("null") ? strCode
								: "";
						terms.setCode(strCode);

						String strID = termsJSONObject.getString("ID");
						strID = !strID.equalsIgnoreCase("null") ? strID : "";
						terms.setID(strID);

						orientedProgramTermsList.add(terms);
					} catch (JSONException e) {
						// Failure handling mirrors the programs parser: log, then rethrow a new
						// exception holding only the message.
						e.printStackTrace();
						Log.e(TAG + " " + methodTAG, "JSONException e"
								+ e.getMessage());
						throw new JSONException(e.getMessage());
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG + " " + methodTAG, "Exception e"
								+ e.getMessage());
						throw new Exception(e.getMessage());
					}
				}
			}
		}
		return orientedProgramTermsList;
	}
}
