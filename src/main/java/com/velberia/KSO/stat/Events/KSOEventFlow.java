/*
 * Groups the timestamps at which one event ID occurred and turns them into a JSON object, with the
 * ID under "event_id" and the timestamps, in list order, under "happened". The constructor leaves
 * the timestamp list null, so setEventHappenedTimeStampList must be called before
 * getEventFlowJsonObject.
 */
package com.velberia.KSO.stat.Events;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KSOEventFlow {
	private List<Long> mEventHappenedTimeStampList;
	private String mEventID;
	
	// ---------------------------  Key strings -------------------------------
	private final String EVENT_ID_KEY = "event_id";
	private final String HAPPENED_KEY = "happened";
	//-------------------------------------------------------------------------
	
	/**
	 * Public constructor.
	 */
	public KSOEventFlow(String eventID){
		this.mEventID = eventID;
	}
	
	/* Public methods */
	public JSONObject getEventFlowJsonObject(){
		JSONObject flowObj = new JSONObject();
		
		try {
			// Create event ID field
			flowObj.put(EVENT_ID_KEY, this.mEventID);
			
			// Add timestamp for each event
			JSONArray happenedTime = new JSONArray();
			// Each timestamp is copied into a new array, so later changes to the list do not alter
			// an object already returned.
			for (Long eachTimeStamp: this.mEventHappenedTimeStampList){
				happenedTime.put(eachTimeStamp);
			}
			
			flowObj.put(HAPPENED_KEY, happenedTime);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return flowObj;
	}
	
	public void setEventHappenedTimeStampList(List<Long> timeStamp){
		this.mEventHappenedTimeStampList = timeStamp;
	}
}
