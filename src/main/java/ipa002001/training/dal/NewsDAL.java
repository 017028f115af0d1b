/*
 * Lazily created singleton that gets one page of news for a user and language. Each call builds a
 * new NewsService and returns its list, or passes on its exception, unchanged.
 */
package ipa002001.training.dal;

import ipa002001.training.entities.News;
import ipa002001.training.integration.news.NewsService;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class NewsDAL {

	private static NewsDAL instance = null;
	
	protected NewsDAL() {
		
	}

	public static NewsDAL getInstance() {
		if(instance == null) {
			instance = new NewsDAL();
		}
		return instance;
	}
	
	public ArrayList<News> getNewsList(String loggedInUser, String language, int pageNumber) throws JSONException, IOException, ClientProtocolException, Exception{
        return new NewsService().getNewsList(loggedInUser, language,pageNumber);
}
}
