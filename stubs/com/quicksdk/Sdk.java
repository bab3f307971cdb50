/*
 * init fails through the InitNotifier only when product code or key is null or empty, exit always
 * succeeds, and every other call is only logged.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for QuickSDK's core (sign-in and billing service, not rebuilt): init answers through
 * the InitNotifier, each lifecycle call is logged under tag "QuickSDK", exit answers through the
 * ExitNotifier.
 */
public class Sdk {
	private static final Sdk instance = new Sdk();

	public static Sdk getInstance() {
		return instance;
	}

	public void init(Activity activity, String productCode, String productKey) {
		log("init", activity);
		if (productCode == null || productCode.isEmpty() || productKey == null || productKey.isEmpty()) {
			QuickSDK.getInstance().getInitNotifier().onFailed("product code or key is empty", "");
		} else {
			QuickSDK.getInstance().getInitNotifier().onSuccess();
		}
	}

	public void onCreate(Activity activity) {
		log("onCreate", activity);
	}

	public void onStart(Activity activity) {
		log("onStart", activity);
	}

	public void onRestart(Activity activity) {
		log("onRestart", activity);
	}

	public void onResume(Activity activity) {
		log("onResume", activity);
	}

	public void onPause(Activity activity) {
		log("onPause", activity);
	}

	public void onStop(Activity activity) {
		log("onStop", activity);
	}

	public void onDestroy(Activity activity) {
		log("onDestroy", activity);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		log("onActivityResult", activity + " " + requestCode + " " + resultCode);
	}

	public void onNewIntent(Intent intent) {
		log("onNewIntent", intent);
	}

	public void exit(Activity activity) {
		log("exit", activity);
		QuickSDK.getInstance().getExitNotifier().onSuccess();
	}

	private static void log(String call, Object argument) {
		Log.i("QuickSDK", call + " " + argument);
	}
}
