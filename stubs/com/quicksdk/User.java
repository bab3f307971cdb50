/*
 * Login always succeeds at once, as guest1, guest2 and so on, with a random token.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/**
 * Stand-in for QuickSDK's account service (sign-in service, not rebuilt): login signs a new
 * guest in at once; role reports are logged under tag "QuickSDK".
 */
public class User {
	private static final User instance = new User();

	private int guests;

	public static User getInstance() {
		return instance;
	}

	public void login(Activity activity) {
		guests++;
		UserInfo info = new UserInfo("guest" + guests, UUID.randomUUID().toString());
		Log.i("QuickSDK", "login " + info.getUID() + " " + info.getToken());
		QuickSDK.getInstance().getLoginNotifier().onSuccess(info);
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean isCreate) {
		Log.i("QuickSDK", (isCreate ? "create role " : "update role ") + role);
	}
}
