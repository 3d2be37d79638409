/*
 * Stores and reads the address data version string in a private SharedPreferences file. It also
 * opens a second file for install time. Both preference objects are static and created when the
 * class loads, from OneBabyApplication.instance, so that instance must already be set before this
 * class is first touched.
 */
package com.solralix.onebaby.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.solralix.onebaby.OneBabyApplication;

public class AddressVersionPrefs {

    public static SharedPreferences addressPrefs = OneBabyApplication.instance.getSharedPreferences("address_version", Context.MODE_PRIVATE);

    /**
     * Has the same text as the file name opened above.
     */
    public static final String PREF_ADDRESS_VERSION = "address_version";
    public static final String KEY_ADDRESS_VERSION_CODE = "address_version_code";

    public static String getAddressVersionCode() {
        // Returns "-0.1" when no version has been saved yet.
        return addressPrefs.getString(KEY_ADDRESS_VERSION_CODE, "-0.1");
    }

    public static void setAddressVersionCode(String version) {
        Editor editor = addressPrefs.edit();
        editor.putString(KEY_ADDRESS_VERSION_CODE, version);
        // commit writes to disk synchronously on the calling thread, and its success result is
        // ignored.
        editor.commit();
    }


    public static final SharedPreferences installTimePrefs = OneBabyApplication.instance.getSharedPreferences("install_time", Context.MODE_PRIVATE);
    public static final String KEY_INSTALL_TIME = "install_time";

}
