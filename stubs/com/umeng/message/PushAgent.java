package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Umeng push SDK (not served by any registry here): no push service is
 * reached. Enabling gives this device a registration id; aliases are kept in memory.
 */
public class PushAgent {

	private static PushAgent instance;

	static String registrationId = "";

	final Map<String, String> aliases = new HashMap<String, String>();

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void enable() {
		if (registrationId.length() == 0) {
			registrationId = UUID.randomUUID().toString().replace("-", "");
		}
	}

	/**
	 * Empty here, while Umeng's SDK turns on its debug logging.
	 */
	public void setDebugMode(boolean debug) {
	}

	/**
	 * Ignored here, while Umeng's SDK delivers incoming pushes to this service class.
	 */
	public void setPushIntentServiceClass(Class<?> serviceClass) {
	}

	public synchronized boolean addAlias(String alias, String type) {
		aliases.put(type, alias);
		return true;
	}

	public synchronized boolean removeAlias(String alias, String type) {
		return alias != null && alias.equals(aliases.remove(type));
	}
}
