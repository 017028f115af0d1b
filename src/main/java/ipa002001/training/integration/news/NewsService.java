/*
 * Fetches a page of news items from a web service as a JSON array and turns each element into a
 * News object. getNewsList builds the method path and the query parameters, passes the generated
 * GET URL to JSONHttpGetter, and hands the resulting array to parseNewsJSON, which handles the
 * null and empty cases and converts each field.
 */
package ipa002001.training.integration.news;

import android.util.Log;

import ipa002001.training.entities.News;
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

public class NewsService {

	static String TAG = "NewsService";

	public ArrayList<News> getNewsList(String loggedInUser, String Language,
			int PageIndex) throws JSONException, IOException,
			ClientProtocolException, Exception {
		// The service path is the common-services namespace followed by the news method name,
		// joined with no separator.
		String newsServiceMethodName = Constants.WEB_SERVICES_NAMESPACE_FOR_COMMON_SERVICES
				+ Constants.GET_NEWS_METHOD;
		// LinkedHashMap keeps insertion order, so the map yields loggedInUser, Language and
		// PageIndex in that order when iterated.
		LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();

		parameters.put("loggedInUser", loggedInUser);
		parameters.put("Language", Language);
		// The int is turned into text by concatenation, so a PageIndex of 2 is sent as "2".
		parameters.put("PageIndex", PageIndex + "");

		JSONArray newsJSONArray = JSONHttpGetter
				.getJSONArray(IntegrationUtils.generateHttpGetUrlWithParameters(
						newsServiceMethodName, parameters));

		ArrayList<News> newsList = parseNewsJSON(newsJSONArray);

		return newsList;
	}

	private ArrayList<News> parseNewsJSON(JSONArray newsJSONArray)
			throws JSONException, Exception {
		String methodTAG = "parseNewsJSON";
		// Stays null when the fetched array is null, so callers receive null rather than an empty
		// list in that case, while an empty array gives an empty list.
		ArrayList<News> newsList = null;

		Log.d(TAG + " " + methodTAG, "jsonArray" + newsJSONArray);

		if (newsJSONArray != null) {
			Log.d(TAG + " " + methodTAG, "jsonArray length"
					+ newsJSONArray.length());
			newsList = new ArrayList<News>();

			if (newsJSONArray.length() > 0) {
				for (int i = 0; i < newsJSONArray.length(); i++) {
					try {
						JSONObject newsJSONObject = newsJSONArray
								.getJSONObject(i);
						News news = new News();

						String strTitle = newsJSONObject.getString("Title");
						// A JSON null read through getString comes back as the text "null"; that
						// text in any letter case becomes an empty string here and for each field
						// below.
						strTitle = !strTitle.equalsIgnoreCase("null") ? strTitle
								: "";
						news.setTitle(strTitle);

						String strDate = newsJSONObject.getString("Date");
						strDate = !strDate.equalsIgnoreCase("null") ? strDate
								: "";
						news.setDate(strDate);

						String strDescription = newsJSONObject
								.getString("Description");
						strDescription = !strDescription
								.equalsIgnoreCase("null") ? strDescription : "";
						news.setDescription(strDescription);

						String strImageURL = newsJSONObject
								.getString("RolloutImageURL");
						strImageURL = !strImageURL.equalsIgnoreCase("null") ? strImageURL
								: "";
						news.setImageURL(strImageURL);

						String strNumberOfPages = newsJSONObject
								.getString("NumberOfPage");
						strNumberOfPages = !strNumberOfPages
								.equalsIgnoreCase("null") ? strNumberOfPages : "";
						news.setNumberOfPages(strNumberOfPages);

						newsList.add(news);
					} catch (JSONException e) {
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
		return newsList;
	}
}
