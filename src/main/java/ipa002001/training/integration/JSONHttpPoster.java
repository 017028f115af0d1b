/*
 * Sends a map of string parameters as one JSON object in a POST to a secured service URL and
 * returns the raw response text. postJSONObject first appends the security token and app key to
 * the URL, then builds the body, then hands both to IntegrationUtils for the request. The methods
 * are static, so callers do not need getInstance to use them.
 */
package ipa002001.training.integration;

import android.util.Log;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONHttpPoster {
	// Singleton instance, single global access point
	private static JSONHttpPoster instance = null;
	static String TAG = "JSONHttpPoster";
	static int TIMEOUT_MILLISEC = 10000;

	// Restrict the constructor from being instantiated
	protected JSONHttpPoster() {
	}

	// static method to create instance
	public static JSONHttpPoster getInstance() {
		if (instance == null) {
			instance = new JSONHttpPoster();
		}
		return instance;
	}

	public static String postJSONObject(
			String url,
			LinkedHashMap<String, String> parameters) throws JSONException,
			IOException, Exception {
		try {
			// The token travels in the query string, so the JSON body holds only the caller's
			// parameters.
			url = IntegrationUtils.generateRSASecuredURL(url);
			JSONObject jsonObject = prepareJSONObjectForPost(parameters);
			return IntegrationUtils.makeHttpPostJSONRequest(url, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new JSONException(e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			throw new IOException(e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e.getMessage());
		}
	}

	// method to prepare JSON object from a hash map
	private static JSONObject prepareJSONObjectForPost(
			LinkedHashMap<String, String> parameters) throws JSONException {
		String methodTAG = "prepareJSONObjectForPost";
		JSONObject jsonObject = new JSONObject();
		// Iteration follows the map's insertion order, and only each key is logged, never its
		// value.
		Iterator<Map.Entry<String, String>> iterator = parameters.entrySet().iterator();
		// preparing the json payload
		while (iterator.hasNext()) {
			Map.Entry<String, String> param = iterator.next();
			try {
				jsonObject.put(param.getKey(), param.getValue());
				Log.d(TAG + " " + methodTAG,
						"key " + param.getKey());
			} catch (JSONException e) {
				e.printStackTrace();
				throw new JSONException(e.getMessage());
			}
		}

		return jsonObject;
	}
}
