/*
 * Holds a goods record and fills it from a JSON object with parseJson, which uses the opt getters,
 * so a missing key gives 0, an empty string or false. The enabled flag is not read from JSON;
 * callers set it through setEnabled.
 */
package com.solralix.onebaby.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class Goods implements Serializable {
	private int id;
	private String icon;
	private String name;
	private String shortName;
	private int virtual;
	private String descrp;
	private ArrayList<String> pids;
	private boolean enabled;
	private boolean quick;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public int getVirtual() {
		return virtual;
	}

	public void setVirtual(int virtual) {
		this.virtual = virtual;
	}

	public String getDescrp() {
		return descrp;
	}

	public void setDescrp(String descrp) {
		this.descrp = descrp;
	}

	public ArrayList<String> getPids() {
		return pids;
	}

	public void setPids(ArrayList<String> pids) {
		this.pids = pids;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	

	public boolean isEnabled() {
		return enabled;
	}

	public void setQuick(boolean quick) {
		this.quick = quick;
	}

	public boolean isQuick() {
		return quick;
	}

	public void parseJson(JSONObject object) {
		id = object.optInt("id");
		icon = object.optString("icon");
		virtual = object.optInt("virtual");
		name = object.optString("name");
		shortName = object.optString("shortName");
		descrp = object.optString("descrp");
		quick = object.optBoolean("quick");
		// A missing key yields "", which splits to one empty element, so pids becomes a list
		// holding "". Input that splits to no elements, such as ",", leaves pids as it was; any
		// other input replaces it with a fresh list.
		String pidsText = object.optString("pids");
		if (pidsText != null) {
			String pidParts[] = pidsText.split(",");
			if ((pidParts.length) > 0) {
				pids = new ArrayList<String>();
			}
			for (int i = 0; i < pidParts.length; i++) {
				pids.add(pidParts[i]);

			}
		}
	}
}
