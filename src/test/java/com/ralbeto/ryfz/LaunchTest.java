/*
 * Launches MainActivity under Robolectric and checks what it reads from and asks of the device:
 * start-up messages, identifiers from telephony and settings, view intents, the restart alarm, URL
 * encoding and the APK download message. One test swaps in a telephony shadow whose SIM lookup
 * throws.
 */
package com.ralbeto.ryfz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import common.UnityCommunicator;

import java.io.File;
import java.util.Arrays;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowTelephonyManager;

public class LaunchTest extends AppTestBase {

	@Test
	public void launchInitsSdkAndMarksAppOnCreate() {
		launch();
		// Robolectric builds the manifest's application class, so this checks that GameApplication
		// is declared there.
		assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
		assertEquals(Arrays.asList("GameSDK|0"), unity());
		assertTrue(log("markpoint").contains("type:10,des:AppOnCreate"));
	}

	@Test
	public void deviceInfoComesFromTelephonyAndSettings() {
		Application app = RuntimeEnvironment.getApplication();
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("356938035643809");
		shadowOf(telephony).setSimSerialNumber("89860012");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		MainActivity activity = launch();

		// Identifiers are fixed before launch so the UUID can be derived here: high bits are the
		// ANDROID_ID string's hash, low bits the device id's hash in the top half ORed with the
		// SIM serial's hash, which Java sign-extends when widening, so a negative SIM hash also
		// fills the top half.
		long low = ((long) "356938035643809".hashCode() << 32) | "89860012".hashCode();
		assertEquals(new UUID("9774d56d682e549c".hashCode(), low).toString(), activity.GetUUID());
		assertEquals("356938035643809", activity.GetIMEI());
		assertEquals(Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE, activity.GetDeviceInfo());
		assertTrue(activity.GetTotalMemory() > 0);
	}

	@Implements(TelephonyManager.class)
	public static class SimLookupFails extends ShadowTelephonyManager {
		@Implementation
		protected String getSimSerialNumber() {
			throw new SecurityException();
		}
	}

	@Test
	@Config(shadows = SimLookupFails.class)
	public void uuidIsEmptyWhenNoDeviceIdWasReadBeforeTheSimLookupFailed() {
		// No device id is set in this test, and with the SIM lookup throwing, GetUUID answers an
		// empty string.
		assertEquals("", launch().GetUUID());
	}

	@Test
	public void openUrlAndInstallApkStartViewIntents() {
		MainActivity activity = launch();
		activity.OpenUrl("https://example.com/notice");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("https://example.com/notice"), view.getData());

		// The APK path becomes a file: Uri typed as an Android package, with
		// FLAG_ACTIVITY_NEW_TASK the only flag set.
		activity.InstallAPK("/sdcard/game.apk");
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(new File("/sdcard/game.apk")), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, install.getFlags());
	}

	@Test
	public void doRestartSetsRelaunchAlarmAndFinishes() {
		MainActivity activity = launch();
		// Taken before the call, so the alarm should land about 1000 ms later; 500 ms of slack
		// absorbs the call's own time.
		long now = System.currentTimeMillis();
		activity.doRestart();

		ShadowAlarmManager.ScheduledAlarm alarm =
				shadowOf((AlarmManager) activity.getSystemService(Application.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.type);
		assertTrue(Math.abs(alarm.triggerAtTime - now - 1000) < 500);
		// The alarm's PendingIntent relaunches MainActivity; ShadowProcess records the kill
		// instead of ending the test run.
		Intent relaunch = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void urlEncodeAndDownloadApk() {
		// Form encoding: space becomes +, & becomes %26, = becomes %3D and / becomes %2F.
		assertEquals("a+b%26c%3D1%2F2", launch().URLEncode("a b&c=1/2"));
		// DownloadAPK is static and passes the URL unchanged to Unity in a DownloadAPK message.
		UnityCommunicator.DownloadAPK("http://127.0.0.1/game.apk");
		assertTrue(log("Unity").contains("MobileCommunicator DownloadAPK http://127.0.0.1/game.apk"));
	}
}
