/*
 * Drives MainActivity's QuickSDK bridge against the stub SDK and reads results from the codes
 * Unity hears ("GameSDK|n", payload after a colon) and from lines the stubs log under QuickSDK.
 * Events the SDK raises by itself are fired by calling the registered notifiers directly. Each
 * Unity list starts with GameSDK|0, which launch already sent.
 */
package com.ralbeto.ryfz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import sdk.GQuickSDK;

public class QuickSdkTest extends AppTestBase {

	/**
	 * The first six fields feed the OrderInfo and the rest the GameRoleInfo, as the first pay
	 * assertion spells out.
	 */
	static final String ORDER = "{\"OrderID\":\"o-1\",\"GoodName\":\"gems\",\"Count\":3,\"Amount\":6.5,"
			+ "\"GoodID\":\"g1\",\"Extras\":\"x\",\"serverID\":\"s1\",\"serverName\":\"North\",\"roleName\":\"Ann\","
			+ "\"roleID\":\"r1\",\"roleLevel\":\"9\",\"vipLevel\":\"2\",\"Balance\":\"100\",\"PartyName\":\"Reds\"}";

	static List<String> quickSdkLog(String prefix) {
		List<String> calls = new ArrayList<String>();
		for (String message : log("QuickSDK")) {
			if (message.startsWith(prefix)) {
				calls.add(message);
			}
		}
		return calls;
	}

	@Test
	public void loginSendsTheUsersTokenAndSetsUid() {
		MainActivity activity = launch();
		assertEquals("", activity.getUID());
		activity.Login();

		// The stub logs "login <uid> <token>", so index 1 is the uid and 2 the token, which Unity
		// receives after code 4.
		String[] login = quickSdkLog("login ").get(0).split(" ");
		assertEquals(Arrays.asList("GameSDK|0", "GameSDK|3", "GameSDK|4:" + login[2]), unity());
		assertEquals(login[1], activity.getUID());
	}

	@Test
	public void payReachesBillingAndAnswersEachOutcome() {
		MainActivity activity = launch();
		// answerNextPay covers one pay only, so the first and last pays stay unpaid: unpaid gives
		// 13, paid 10, cancelled 12.
		activity.Pay(ORDER);
		Payment.getInstance().answerNextPay(Payment.PAID);
		activity.Pay(ORDER);
		Payment.getInstance().answerNextPay(Payment.CANCELLED);
		activity.Pay(ORDER);
		activity.Pay("{\"OrderID\":\"o-2\"}");

		assertEquals(Arrays.asList("GameSDK|0", "GameSDK|13", "GameSDK|10", "GameSDK|12", "GameSDK|13"), unity());
		List<String> pays = quickSdkLog("pay ");
		assertEquals("pay {cpOrderID=o-1, goodsName=gems, count=3, amount=6.5, goodsID=g1, extrasParams=x} role "
				+ "{serverID=s1, serverName=North, gameRoleName=Ann, gameRoleID=r1, gameUserLevel=9, vipLevel=2, "
				+ "gameBalance=100, partyName=Reds}", pays.get(0));
		// Fields missing from the JSON arrive as null strings and zero numbers rather than errors.
		assertTrue(pays.get(3).startsWith("pay {cpOrderID=o-2, goodsName=null, count=0, amount=0.0,"));
	}

	@Test
	public void dataReportIsCreateOnlyWhenIsCreateIsTrue() {
		MainActivity activity = launch();
		activity.DataReport("{\"isCreate\":true,\"serverID\":\"s1\",\"roleName\":\"Ann\",\"sex\":\"f\","
				+ "\"power\":\"120\",\"ProfessionName\":\"mage\",\"Friendlist\":\"Bo\"}");
		// Without isCreate this report is logged as an update.
		activity.DataReport("{\"serverID\":\"s2\",\"roleName\":\"Ann\"}");

		List<String> roles = log("QuickSDK");
		roles.removeIf(message -> !message.contains(" role "));
		// serverName is absent from the JSON and arrives as null; sex, power, ProfessionName and
		// Friendlist map to gender, power, profession and friendlist.
		assertTrue(roles.get(0).startsWith("create role {serverID=s1, serverName=null, gameRoleName=Ann,"));
		assertTrue(roles.get(0).contains("gameRoleGender=f, gameRolePower=120,"));
		assertTrue(roles.get(0).endsWith("profession=mage, friendlist=Bo}"));
		assertTrue(roles.get(1).startsWith("update role {serverID=s2,"));
	}

	@Test
	public void exitGameGoesThroughTheSdksOwnDialog() {
		MainActivity activity = launch();
		// The flag lives on a static singleton, so finally resets it to keep it out of later tests
		// even if ExitGame throws.
		QuickSDK.getInstance().setShowExitDialog(true);
		try {
			activity.ExitGame();
		} finally {
			QuickSDK.getInstance().setShowExitDialog(false);
		}
		assertEquals(Arrays.asList("GameSDK|0", "GameSDK|21", "GameSDK|9"), unity());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitGameOtherwiseAsksToConfirm() {
		MainActivity activity = launch();
		activity.ExitGame();

		// Without the SDK's dialog the game asks itself: title Exit, a message asking whether to
		// leave the game, buttons OK and Cancel; nothing is pressed, so only 21 reaches Unity and
		// the activity keeps running.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出", shadowOf(dialog).getTitle().toString());
		assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertEquals(Arrays.asList("GameSDK|0", "GameSDK|21"), unity());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void sdkEventsReachUnity() {
		MainActivity activity = launch();
		QuickSDK sdk = QuickSDK.getInstance();
		// In call order: logout success gives 8 with an empty payload, logout failure 20, switch
		// success 4 with the token, the login and switch cancels and failures 6 each, and init
		// failure 1.
		sdk.getLogoutNotifier().onSuccess();
		sdk.getLogoutNotifier().onFailed("logout failed", "");
		sdk.getSwitchAccountNotifier().onSuccess(new UserInfo("u2", "t2"));
		sdk.getLoginNotifier().onCancel();
		sdk.getLoginNotifier().onFailed("login failed", "");
		sdk.getSwitchAccountNotifier().onFailed("switch failed", "");
		sdk.getSwitchAccountNotifier().onCancel();
		sdk.getInitNotifier().onFailed("init failed", "");

		assertEquals(Arrays.asList("GameSDK|0", "GameSDK|8:", "GameSDK|20", "GameSDK|4:t2",
				"GameSDK|6", "GameSDK|6", "GameSDK|6", "GameSDK|6", "GameSDK|1"), unity());
		// The switched-in account replaces the uid, as login sets it.
		assertEquals("u2", activity.getUID());
	}

	@Test
	public void lifecycleReachesTheSdkWithTheActivity() {
		// setup already ran create, start and resume; pause, stop and restart add the rest.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		controller.pause().stop().restart();
		activity.onActivityResult(7, Activity.RESULT_OK, null);
		Intent intent = new Intent("game.push");
		activity.onNewIntent(intent);

		List<String> calls = log("QuickSDK");
		for (String call : Arrays.asList("onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart")) {
			assertTrue(call, calls.contains(call + " " + activity));
		}
		// The stub logs request and result codes but not the data Intent, so null is accepted.
		assertTrue(calls.contains("onActivityResult " + activity + " 7 " + Activity.RESULT_OK));
		assertTrue(calls.contains("onNewIntent " + intent));
	}

	@Test
	public void sdkQueries() {
		MainActivity activity = launch();
		assertEquals(String.valueOf(Extend.getInstance().getChannelType()), activity.getCID());
		assertEquals("quick", activity.GetMasterID());
		assertEquals("", activity.GetGameSDKCurrFlag());
		assertFalse(activity.GetHasLogoutFunc());
	}

	@Test
	public void getValueXorsEachDigitWithTheRepeatingKey() throws Exception {
		// getValue is private, so reflection reaches it.
		Method getValue = GQuickSDK.class.getDeclaredMethod("getValue", char[].class, char[].class);
		getValue.setAccessible(true);
		// Each hex digit is XORed with the key digit in the same place, the key repeating: 3^1 = 2
		// and A(10)^1 = 11 = B.
		assertEquals("2B", getValue.invoke(new GQuickSDK(), "3A".toCharArray(), "1".toCharArray()));
	}
}
