/*
 * Holds an activity's time window, two integer settings, an enabled flag and up to two placards.
 * fromJson fills all of these from a JSON object and builds a Placard from each of the first two
 * entries of a placard array; callers read the results through the getters.
 */
package com.solralix.onebaby.entity;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityInfo {

	private long startTime;
	private long endTime;
	private int base;
	private int addition;
	private boolean activityEnabled = false;
	private Placard firstPlacard;
	private Placard secondPlacard;
	
	
	public long getStartTime() {
		return startTime;
	}
	
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public long getEndTime() {
		return endTime;
	}
	
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	
	public int getBase() {
		return base;
	}
	
	public void setBase(int base) {
		this.base = base;
	}
	
	public int getAddition() {
		return addition;
	}
	
	public void setAddition(int addition) {
		this.addition = addition;
	}

	public boolean isActivityEnabled() {
		return activityEnabled;
	}

	public void setActivityEnabled(boolean activityEnabled) {
		this.activityEnabled = activityEnabled;
	}
	
	public Placard getFirstPlacard() {
		return firstPlacard;
	}

	public void setFirstPlacard(Placard firstPlacard) {
		this.firstPlacard = firstPlacard;
	}

	public Placard getSecondPlacard() {
		return secondPlacard;
	}

	public void setSecondPlacard(Placard secondPlacard) {
		this.secondPlacard = secondPlacard;
	}

	/**
	 * object must be non-null, because it is dereferenced at once. Missing keys give 0 or false.
	 */
	public void fromJson(JSONObject object) {
		this.startTime = object.optLong("start");
		this.endTime = object.optLong("end");
		this.base = object.optInt("base");
		this.addition = object.optInt("addition");
		this.activityEnabled = object.optBoolean("activityEnabled");
		JSONArray jsonArray = object.optJSONArray("activity11PlacardModelList");
		// Without the array, both placards keep their earlier values, which are null on a fresh
		// object. Entries past index 1 are ignored, and a one-entry array sets only firstPlacard.
		if(jsonArray != null){
			JSONObject firstObject = jsonArray.optJSONObject(0);
			if(firstObject != null){
				firstPlacard = new Placard();
				firstPlacard.pid = firstObject.optInt("pid");
				firstPlacard.url = firstObject.optString("url");
			}
			
			JSONObject secondObject = jsonArray.optJSONObject(1);
			if(secondObject != null){
				secondPlacard = new Placard();
				secondPlacard.pid = secondObject.optInt("pid");
				secondPlacard.url = secondObject.optString("url");
			}
		}
	}

	/**
	 * Inner class, so each Placard is tied to an ActivityInfo instance. Its fields are
	 * package-private and have no setters, so outside this package they are read-only.
	 */
	public class Placard {

		int pid;
		String url;
		
		public int getPid() {
			return pid;
		}
		
		public String getUrl() {
			return url;
		}
		
	}
	
}
