package com.umeng.message;

import android.content.Context;

/** Stand-in for the Umeng push SDK: the registration id that PushAgent.enable() gave, or "". */
public class UmengRegistrar {

	/**
	 * Set at once by enable() here, while Umeng's id comes only after registering with its server.
	 */
	public static String getRegistrationId(Context context) {
		return PushAgent.registrationId;
	}
}
