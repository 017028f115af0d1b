package ipa002001.training.integration.events;

import android.util.Log;

import ipa002001.training.entities.Events;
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

/**
 * Fetches one page of events from the common web services and maps each JSON element to an Events
 * object.
 */
public class EventsService {
	static String TAG = "EventsService";

	public EventsService() {
	}
	
	/******************************************************************
	 * 				Web Services Access Methods	
	 ******************************************************************
	 */	
	
	/**
	 * Fetch Events by calling the corresponding WebService method
	 * @param loggedInUser
	 * @param language
	 * @param pageNumber
	 * @return ArrayList<Events>
	 * @throws JSONException
	 * @throws IOException
	 * @throws ClientProtocolException
	 * @throws Exception
	 */
	public ArrayList<Events> getEventsList(String loggedInUser, String language, int pageNumber) throws JSONException, IOException, ClientProtocolException, Exception{

		String url=Constants.WEB_SERVICES_NAMESPACE_FOR_COMMON_SERVICES + Constants.GET_EVENTS_METHOD;
		// Add Parameters to URL
		LinkedHashMap<String, String> parametersMap =new LinkedHashMap<String, String>();
		// The map keeps insertion order, so the query parameters go out as loggedInUser, Language,
		// PageIndex.
		parametersMap.put("loggedInUser",loggedInUser);
		parametersMap.put("Language",language);
		// The page number goes out as its decimal text, for example 3 becomes "3".
		parametersMap.put("PageIndex",pageNumber+"");
		
		String generatedURL = IntegrationUtils.generateHttpGetUrlWithParameters(url, parametersMap) ;
		
		// Create Http Get
		JSONArray jsonArray = JSONHttpGetter.getJSONArray(generatedURL);	
		ArrayList<Events> eventsList = parseEventsJSON( jsonArray);
		
		return eventsList;

	}
	
	
	/******************************************************************
	 * 				JSON Parser Methods	
	 ******************************************************************
	 */	
	
	/**
	 * Parse Events JSON Array to ArrayList<Events>
	 * @param jsonArray
	 * @return ArrayList<Events>
	 * @throws JSONException
	 * @throws Exception
	 */
	private ArrayList<Events> parseEventsJSON(JSONArray jsonArray) throws JSONException, Exception {
		String methodTAG = "parseEventsJSON";
		// Stays null when no array comes back, so callers must tell a null result apart from an
		// empty list.
		ArrayList<Events> eventsList =null;
        
        // verify that it's not null
        if (jsonArray != null) {
        	
        	Log.d(TAG+" "+methodTAG, "jsonArray length"+jsonArray.length());
        	
        	// Parse JSONArray
        	eventsList =new ArrayList<Events>();
        	
        	// An empty array yields an empty list here, not null.
        	if(jsonArray.length()>0){
        		for (int i = 0; i < jsonArray.length(); i++) {
        			// JSONException must be caught before Exception because it is a subclass. One
        			// failing element ends the loop, and no partial list is returned.
        			try {
        				
        				// getJSONObject and getString throw JSONException when an element is not
        				// an object or a key is missing.
        				JSONObject jsonObject = jsonArray.getJSONObject(i);
        				// Each field is compared case-insensitively with the text "null", so
        				// "NULL" or a real value spelled "Null" is also stored as an empty string.
        				Events events = new Events();
        				

        				// Store the value of "Title" into the events object, or store an empty string if the value was "null"
        				events.setTitle((jsonObject.getString("Title").equalsIgnoreCase("null")? "":jsonObject.getString("Title")));
        				
        				// Store the value of "Date" into the events object, or store an empty string if the value was "null"
        				events.setDate((jsonObject.getString("Date").equalsIgnoreCase("null")? "":jsonObject.getString("Date")));
        				
        				// Store the value of "Description" into the events object, or store an empty string if the value was "null"
        				events.setDescription((jsonObject.getString("Description").equalsIgnoreCase("null")? "":jsonObject.getString("Description")));
        				
        				// Store the value of "MoreDetail" into the events object, or store an empty string if the value was "null"
        				events.setMoreDetail((jsonObject.getString("MoreDetail").equalsIgnoreCase("null")? "":jsonObject.getString("MoreDetail")));

        				eventsList.add(events);
        				
        			} catch (JSONException e) {
        				// Rethrown with the message only, so the original stack trace survives
        				// only in this printed output.
        				e.printStackTrace();
        				Log.e(TAG+" "+methodTAG, "JSONException e"+e.getMessage());
        				throw new JSONException(e.getMessage());
        			}
        			catch (Exception e) {
        				e.printStackTrace();
        				Log.e(TAG+" "+methodTAG, "Exception e"+e.getMessage());
        				throw new Exception( e.getMessage());
        			}
        		}            		
        	}
        }
        return eventsList;
    }


	
	

}
