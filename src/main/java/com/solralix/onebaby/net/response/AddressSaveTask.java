/*
 * Flattens a three-level province, city and county tree from JSON into AddressTable rows and saves
 * them with one AddressDao.saveAll call, as a Runnable meant for a background thread. Each level's
 * children come from its "sub" array, and each row's pid is the id of its parent row.
 */
package com.solralix.onebaby.net.response;

import com.solralix.onebaby.common.LogUtils;
import com.solralix.onebaby.db.AddressDao;
import com.solralix.onebaby.database.AddressTable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressSaveTask implements Runnable {

	public static final String TAG = "AddressRunableRequest";
	JSONArray addressArray;

	public AddressSaveTask(JSONArray addressArray) {
		this.addressArray = addressArray;
	}

	@Override
	public void run() {
		ArrayList<AddressTable> tables = new ArrayList<AddressTable>();
		if (null != addressArray && addressArray.length() > 0) {
			// Ids come from three counters that run across the whole tree, not per parent:
			// provinces from 1, cities from 101 and counties from 1001, each incremented before
			// use. For example, two provinces with two cities each give city ids 101 to 104.
			int provinceId = 0;
			int cityId = 100;
			int countyId = 1000;
			for (int i = 0; i < addressArray.length(); i++) {
				JSONObject provinceObject = addressArray.optJSONObject(i);
				AddressTable provinceTable = new AddressTable();
				provinceId++;
				provinceTable.setId(provinceId);
				provinceTable.setName(provinceObject.optString("name"));
				// Pid 0 marks a top-level row.
				provinceTable.setPid(0);
				provinceTable.setRemark(provinceObject.optString("remark"));
				JSONArray cityArray = provinceObject.optJSONArray("sub");
				tables.add(provinceTable);
				if (null != cityArray && cityArray.length() > 0) {
					for (int j = 0; j < cityArray.length(); j++) {
						AddressTable cityTable = new AddressTable();
						JSONObject cityObject = cityArray.optJSONObject(j);
						cityId++;
						cityTable.setId(cityId);
						cityTable.setName(cityObject.optString("name"));
						cityTable.setPid(provinceId);
						cityTable.setRemark(cityObject.optString("remark"));
						JSONArray countyArray = cityObject.optJSONArray("sub");
						tables.add(cityTable);
						if (null != countyArray && countyArray.length() > 0) {
							for (int m = 0; m < countyArray.length(); m++) {
								AddressTable countyTable = new AddressTable();
								JSONObject countyObject = countyArray.optJSONObject(m);
								countyId++;
								countyTable.setId(countyId);
								countyTable.setName(countyObject.optString("name"));
								// cityId still holds the id just given to the enclosing city, so
								// the county links to that city.
								countyTable.setPid(cityId);
								countyTable.setRemark(countyObject.optString("remark"));
								tables.add(countyTable);
							}
						}

					}
				}
			}
			// The list is in depth-first order, each parent before its children. Nothing is saved
			// when the array is null or empty.
			AddressDao.getInstance().saveAll(tables);
		} else {
			LogUtils.logInfo(TAG, "address is null");
		}
	}
}
