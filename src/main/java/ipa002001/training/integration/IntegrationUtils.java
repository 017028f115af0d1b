/*
 * Sends HTTP requests to the training web services and builds the secured URLs they expect. A GET
 * URL is assembled from a base URL and ordered key=value path segments, and generateRSASecuredURL
 * then appends a SecurityToken and AppKey query string. POST callers secure their URL the same way
 * before sending a JSON body. The token is the Base64 form of RSAEncryption.encryptData applied to
 * a fixed prefix plus a fresh random app key, and the same key also travels in clear as AppKey.
 * Each request builds its own DefaultHttpClient with the shared timeout, so no connection state
 * persists between calls.
 */
package ipa002001.training.integration;

import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class IntegrationUtils {

	static String TAG = "IntegrationUtils";
	/**
	 * Applied as both the connect timeout and the socket read timeout, so each can take up to 20
	 * seconds.
	 */
	static int TIMEOUT_MILLISEC = 20000;	
	/**
	 * There are 36 symbols, and SecureRandom picks indexes uniformly, so each app key character is
	 * any one of them with equal chance.
	 */
	private static final String ALPHA_NUMERIC_STRING = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final SecureRandom RANDOM = new SecureRandom();
	
	// method to make an http get request
	public static String makeHttpGetRequst(String url) throws  IOException,
			ClientProtocolException {
		String methodTAG = "makeHttpGetRequst";
		try {
			String response = null;
			// HttpParams
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams
					.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
			// Making HTTP request
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
			// making GET request.
			HttpGet httpGet = new HttpGet(url);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			// Only status 200 yields a body. The five listed error statuses throw IOException, and
			// any other status, such as 404 or 302, falls through and returns null.
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				// read response into string
				StringBuilder sb = new StringBuilder();
				HttpEntity responseEntity = httpResponse.getEntity();
				InputStream is = responseEntity.getContent();
				// Reading the response
				BufferedReader buffer = new BufferedReader(
						new InputStreamReader(is, "UTF-8"));

				String line = null;
				while ((line = buffer.readLine()) != null) {
					// readLine drops line terminators, so each line is re-terminated with \n; the
					// text "a\r\nb" comes back as "a\nb\n".
					sb.append(line + "\n");
				}

				response = sb.toString();

				is.close();

			} else if (statusCode == HttpStatus.SC_BAD_REQUEST) {
				Log.e(TAG + methodTAG, "SC_BAD_REQUEST");
				throw new IOException();
			} else if (statusCode == HttpStatus.SC_BAD_GATEWAY) {
				Log.e(TAG + methodTAG, "SC_BAD_GATEWAY");
				throw new IOException();
			} else if (statusCode == HttpStatus.SC_GATEWAY_TIMEOUT) {
				Log.e(TAG + methodTAG, "SC_GATEWAY_TIMEOUT");
				throw new IOException();
			} else if (statusCode == HttpStatus.SC_UNAUTHORIZED) {
				Log.e(TAG + methodTAG, "SC_UNAUTHORIZED");
				throw new IOException();
			} else if (statusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
				Log.e(TAG + methodTAG, "SC_INTERNAL_SERVER_ERROR");
				throw new IOException();
			}

			return response;
		} catch (ClientProtocolException e) {
			Log.e(TAG + methodTAG, "error " + e.getMessage());
			throw new ClientProtocolException();
		} catch (IOException e) {
			e.printStackTrace();
			throw new IOException(e.getMessage());
		}

	}

	// method to make an http post request with JSON object
	public static String makeHttpPostJSONRequest(String url,
			JSONObject jsonObject) throws IOException, Exception {
		String methodTAG = "makeHttpPostJSONRequest";
		String response = null;
		// HttpParams
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
		// Making HTTP request
		HttpClient client = new DefaultHttpClient(httpParams);
		// make POST request to the given URL
		HttpPost postRequest = new HttpPost(url);
		StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
		entity.setContentType("application/json;charset=UTF-8");
		entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
				"application/json;charset=UTF-8"));

		// set JSON to StringEntity
		if (jsonObject != null) {
			try {
				postRequest.setEntity(entity);
				// Unlike the GET path, the body is returned whatever the status code, so an error
				// page comes back as the response string.
				HttpResponse httpResponse = client.execute(postRequest);
				response = EntityUtils.toString(httpResponse.getEntity());
				Log.d(TAG + " " + methodTAG, "response " + response);
			} catch (IOException e) {
				e.printStackTrace();
				throw new IOException(e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				throw new Exception(e.getMessage());
			}
		}
		return response;
	}
	
	public static String generateHttpGetUrlWithParameters(String baseUrl,LinkedHashMap<String, String> parameters){
		String methodTAG = "generateHttpGetUrlWithParameters";
		StringBuilder bodyBuilder = new StringBuilder();
		// LinkedHashMap keeps insertion order, so {id=5, term=2} on base .../GetX becomes
		// .../GetX/id=5/term=2. Keys and values are appended without URL encoding.
		Iterator<Map.Entry<String, String>> iterator = parameters.entrySet().iterator();
		// builds the key=value path segments from the request parameters
		while (iterator.hasNext()) {
			Map.Entry<String, String> param = iterator.next();
			bodyBuilder.append(param.getKey()).append('=')
					.append(param.getValue());
			if (iterator.hasNext()) {
				bodyBuilder.append('/');
			}
		}
		// With an empty map the URL still gains a trailing slash before the query string is added.
		String url = baseUrl.concat("/").concat(bodyBuilder.toString());
		
		// Append the security token and app key
		String securedurl = generateRSASecuredURL(url);
		
		Log.d(TAG + " " + methodTAG, "baseUrl " + baseUrl);
		Log.d(TAG + " " + methodTAG, "url " + url);
		Log.d(TAG + " " + methodTAG, "securedurl " + securedurl);
		return securedurl;
	}
	
	static String generateRSASecuredURL(String url) {		
		if(url != null){
			try {
				// A new key is drawn for every URL, so two calls to the same endpoint produce
				// different tokens.
				String randomAppKey = generateRandomAlphaNumeric(10);

				// NO_WRAP keeps the token on one line. Standard Base64 may still contain +, / and
				// =, which the US-ASCII URL encoding below escapes.
				String securetoken = android.util.Base64.encodeToString(
						RSAEncryption.encryptData("IPAMobileApp_"
								+ randomAppKey),
						android.util.Base64.NO_WRAP);

				securetoken = URLEncoder.encode(securetoken, "US-ASCII");
				
				// The query string is appended only after both encoding steps succeed. If either
				// throws, the catch blocks return the URL without it, and a null URL is returned
				// as null.
				url += "?SecurityToken=" + securetoken + "&" + "AppKey="
						+ randomAppKey;
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return url;
	}
	
	public static String generateRandomAlphaNumeric(int count) {
		
		StringBuilder sb = new StringBuilder();
		// Post-decrement runs the loop exactly count times: count 3 appends three characters, and
		// count 0 returns an empty string.
		while (count-- != 0) {
			int character = RANDOM.nextInt(ALPHA_NUMERIC_STRING.length());
			sb.append(ALPHA_NUMERIC_STRING.charAt(character));
		}
		return sb.toString();
	}	
}
