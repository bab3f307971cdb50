/*
 * Helpers for the Robolectric tests: start MainActivity through its whole launch, and read back
 * what was logged under a tag, with Unity's messages cut down to their payload.
 */
package com.ralbeto.ryfz;

import java.util.ArrayList;
import java.util.List;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Launches MainActivity as Android does from the manifest, and reads what was logged. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	static MainActivity launch() {
		// setup drives create, start and resume, so anything the launch logs is already recorded
		// on return.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** What Unity heard on MobileCommunicator.OnRecvMobileMsg, in order. */
	static List<String> unity() {
		List<String> heard = new ArrayList<String>();
		for (String message : log("Unity")) {
			if (message.startsWith("MobileCommunicator OnRecvMobileMsg ")) {
				// Keeps only the text after the prefix, for example "GameSDK|0".
				heard.add(message.substring("MobileCommunicator OnRecvMobileMsg ".length()));
			}
		}
		return heard;
	}

	static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
