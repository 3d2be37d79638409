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
			int a = 0;
			int b = 100;
			int c = 1000;
			for (int i = 0; i < addressArray.length(); i++) {
				JSONObject aJsonObject = addressArray.optJSONObject(i);
				AddressTable addressTable = new AddressTable();
				a++;
				addressTable.setId(a);
				addressTable.setName(aJsonObject.optString("name"));
				addressTable.setPid(0);
				addressTable.setRemark(aJsonObject.optString("remark"));
				JSONArray bArray = aJsonObject.optJSONArray("sub");
				tables.add(addressTable);
				if (null != bArray && bArray.length() > 0) {
					for (int j = 0; j < bArray.length(); j++) {
						AddressTable bAddressTable = new AddressTable();
						JSONObject bJsonObject = bArray.optJSONObject(j);
						b++;
						bAddressTable.setId(b);
						bAddressTable.setName(bJsonObject.optString("name"));
						bAddressTable.setPid(a);
						bAddressTable.setRemark(bJsonObject.optString("remark"));
						JSONArray subArray = bJsonObject.optJSONArray("sub");
						tables.add(bAddressTable);
						if (null != subArray && subArray.length() > 0) {
							for (int m = 0; m < subArray.length(); m++) {
								AddressTable cAddressTable = new AddressTable();
								JSONObject cJsonObject = subArray.optJSONObject(m);
								c++;
								cAddressTable.setId(c);
								cAddressTable.setName(cJsonObject.optString("name"));
								cAddressTable.setPid(b);
								cAddressTable.setRemark(cJsonObject.optString("remark"));
								tables.add(cAddressTable);
							}
						}

					}
				}
			}
			AddressDao.getInstance().saveAll(tables);
		} else {
			LogUtils.logInfo(TAG, "address is null");
		}
	}
}
