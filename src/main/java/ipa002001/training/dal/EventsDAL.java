/*
 * Lazily created singleton that gets one page of events for a user and language. Each call builds
 * a new EventsService and returns its list, or passes on its exception, unchanged.
 */
package ipa002001.training.dal;

import ipa002001.training.entities.Events;
import ipa002001.training.integration.events.EventsService;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class EventsDAL {

	private static EventsDAL instance = null;
	
	protected EventsDAL() {
		
	}

	public static EventsDAL getInstance() {
		if(instance == null) {
			instance = new EventsDAL();
		}
		return instance;
	}
	
	public ArrayList<Events> getEventsList(String loggedInUser, String language, int pageNumber) throws JSONException, IOException, ClientProtocolException, Exception{
        return new EventsService().getEventsList(loggedInUser, language,pageNumber);
}
}
