package ipa002001.training.integration;

import android.util.Log;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that GET a URL and parse the body as JSON; they can be called without
 * getInstance.
 */
public class JSONHttpGetter {
	private static JSONHttpGetter instance = null;
	static String TAG = "JSONHttpGetter";

	protected JSONHttpGetter() {
	}

	// static method to create instance
	public static JSONHttpGetter getInstance() {
		if (instance == null) {
			instance = new JSONHttpGetter();
		}
		return instance;
	}

	// -----------------------------------------
	// sends a get request to given url and
	// returns a JSON object as the parsed
	// response recieved from the url
	// -----------------------------------------
	
	public static JSONObject getJSONObject(String url) throws JSONException,
			IOException, Exception {
		String methodTAG = "getJSONObject";
		try {
			String result = IntegrationUtils.makeHttpGetRequst(url);
			// The body must be a single JSON object; a top-level array fails here with
			// JSONException.
			JSONObject jsonObject = new JSONObject(result);
			return jsonObject;
		} catch (JSONException e) {
			Log.e(TAG + methodTAG, "error " + e.getMessage());
			throw new JSONException(e.getMessage());
		} catch (IOException e) {
			Log.e(TAG + methodTAG, "error " + e.getMessage());
			throw new IOException(e.getMessage());
		} catch (Exception e) {
			Log.e(TAG + methodTAG, "error " + e.getMessage());
			// Any other failure is rethrown as a bare Exception with no message, so the cause is
			// only in the log.
			throw new Exception();
		}
	}

	// -----------------------------------------
	// sends a get request to given url and
	// returns a JSON array as the parsed
	// response received from the url
	// -----------------------------------------
	
	public static JSONArray getJSONArray(String url) throws JSONException,
			IOException, Exception {
		String methodTAG = "getJSONArray";
		try {
			String result = IntegrationUtils.makeHttpGetRequst(url);
			// Use this for endpoints whose body is a top-level JSON array.
			JSONArray jarray = new JSONArray(result);
			return jarray;
		} catch (JSONException e) {
			Log.e(TAG + methodTAG, "error " + e.getMessage());
			throw new JSONException(e.getMessage());
		} catch (IOException e) {
			Log.e(TAG + methodTAG, "error " + e.getMessage());
			throw new IOException(e.getMessage());
		} catch (Exception e) {
			Log.e(TAG + methodTAG, "error " + e.getMessage());
			throw new Exception();
		}
	}
}
