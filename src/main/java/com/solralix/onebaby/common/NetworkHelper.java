/*
 * Reports whether a network is active and what type it is, using the system ConnectivityManager
 * and, for mobile connections, the TelephonyManager. It is a process-wide singleton created lazily
 * by getInstance, which keeps the first context it is given. Contexts passed on later calls are
 * ignored. The static isWifiConnected and isNoNetwork go through that singleton and compare the
 * name returned by getNetworkTypeName.
 */
package com.solralix.onebaby.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

public class NetworkHelper {
	private Context appContext;

	private NetworkHelper(Context appContext) {
		this.appContext = appContext;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns false when there is no active network. Otherwise it returns that network's
		// availability flag.
		return cm.getActiveNetworkInfo()!=null?cm.getActiveNetworkInfo().isAvailable():false;
	}
	
	public String getActiveNetworkTypeName(){
		ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns the active network's type name, or an empty string when no network is active.
		return cm.getActiveNetworkInfo()!=null?cm.getActiveNetworkInfo().getTypeName():"";
		
	}

	public String getNetworkTypeName() {
		ConnectivityManager cm = (ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the result is "none". Otherwise the result starts from the
		// network's type name, and only a mobile type is rewritten below.
		if (cm.getActiveNetworkInfo() == null) {
			return "none";
		} else {
			String type = cm.getActiveNetworkInfo().getTypeName();
			if (type != null) {
				if (type.equalsIgnoreCase("mobile")) {
					int netType = ((TelephonyManager) appContext
							.getApplicationContext().getSystemService(
									Context.TELEPHONY_SERVICE))
							.getNetworkType();
					if (netType == TelephonyManager.NETWORK_TYPE_GPRS || netType == TelephonyManager.NETWORK_TYPE_EDGE || netType == TelephonyManager.NETWORK_TYPE_1xRTT
							|| netType == TelephonyManager.NETWORK_TYPE_CDMA) {
						type = "";
					} else {
						type = "";
					}
				}
			}
			return type;
		}
	}
	
	public static boolean isWifiConnected(Context context){
		String type = getInstance(context).getNetworkTypeName();
		return type.equalsIgnoreCase("wifi") || type.equalsIgnoreCase("");
	}

	public static boolean isNoNetwork(Context context){
		String type = getInstance(context).getNetworkTypeName();
		return type.equalsIgnoreCase("");
	}
	
	public static NetworkHelper getInstance(Context context){
		// Created on the first call without synchronization, so the context from that first call
		// is kept for the rest of the process.
		if(instance == null){
			instance = new NetworkHelper(context);
		}
		return instance;
	}
	private static NetworkHelper instance;
}
