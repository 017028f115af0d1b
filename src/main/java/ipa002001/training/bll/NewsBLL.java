/*
 * Fetches one page of news from the NewsDAL singleton and rewrites each item's date in place with
 * Utils.removeTimeString before returning the same list.
 */
package ipa002001.training.bll;

import ipa002001.training.dal.NewsDAL;
import ipa002001.training.entities.News;
import ipa002001.training.utilities.Utils;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class NewsBLL {
	public ArrayList<News> getNewsList(String loggedInUser, String language,
			int pageNumber) throws JSONException, IOException,
			ClientProtocolException, Exception {

		ArrayList<News> arrayList = NewsDAL.getInstance().getNewsList(
				loggedInUser, language, pageNumber);
		// Removing the time string from the actual date
		try {
			// A null list is returned as null. If trimming a date throws, the error is only
			// printed, leaving earlier items trimmed and later ones as fetched.
			if (arrayList != null) {
				for (int j = 0, size = arrayList.size(); j < size; j++) {
					String actualDateWithTime = arrayList.get(j).getDate();
					arrayList.get(j).setDate(
							Utils.removeTimeString(actualDateWithTime));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrayList;
	}

}
