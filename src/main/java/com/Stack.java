package com;

import android.content.ContentResolver;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device identifiers read for MainActivity.GetUUID.
 */
public class Stack {
	public static String getDeviceId(TelephonyManager tm) {
		return tm.getDeviceId();
	}

	public static String secureGetString(ContentResolver resolver, String name) {
		return Settings.Secure.getString(resolver, name);
	}

	public static String systemGetString(ContentResolver resolver, String name) {
		return Settings.System.getString(resolver, name);
	}
}
