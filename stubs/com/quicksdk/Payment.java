/*
 * Logs each pay and answers through the PayNotifier, failed as "unpaid" unless answerNextPay chose
 * paid or cancelled for that single call.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

import java.util.UUID;

/**
 * Stand-in for QuickSDK's billing (not rebuilt): logs each order and role under tag "QuickSDK"
 * and answers unpaid. Only a test's own call to answerNextPay makes one pay succeed or cancel.
 */
public class Payment {
	public static final int UNPAID = 0;
	public static final int PAID = 1;
	public static final int CANCELLED = 2;

	private static final Payment instance = new Payment();

	private int nextAnswer = UNPAID;

	public static Payment getInstance() {
		return instance;
	}

	/** For tests: how the next pay is answered; the pays after it are unpaid again. */
	public void answerNextPay(int answer) {
		nextAnswer = answer;
	}

	public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
		Log.i("QuickSDK", "pay " + order + " role " + role);
		int answer = nextAnswer;
		nextAnswer = UNPAID;
		PayNotifier notifier = QuickSDK.getInstance().getPayNotifier();
		if (answer == PAID) {
			notifier.onSuccess(UUID.randomUUID().toString(), order.getCpOrderID(), order.getExtrasParams());
		} else if (answer == CANCELLED) {
			notifier.onCancel(order.getCpOrderID());
		} else {
			notifier.onFailed(order.getCpOrderID(), "unpaid", "");
		}
	}
}
