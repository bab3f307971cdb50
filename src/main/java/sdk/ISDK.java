/*
 * Defines the contract that the game's activity uses for a channel SDK: lifecycle hooks to
 * forward, account and payment actions, role data reporting and exit, plus queries for user,
 * channel and implementation IDs. GQuickSDK implements it on top of QuickSDK.
 */
package sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface ISDK {
	public void onCreate(Activity activity, Context context); 	// 调用一次
	public void onDestroy();
	public void onStart();
	public void onRestart();
	public void onResume();
	public void onStop();
	public void onPause();
	
	public void ShowFloatMenu();
	public void HideFloatMenu();
	
	public String getUID();
	public String getCID();
	public void Login();			// 登陆时调用
	public void Logout();			// 登出时调用
	public void RequestAvailableServer();	// 请求可用服列表
	public void PrintSDKResult(int retStatus, String msg);	// 请求可用服列表返回结果
	public void paySuccess(String orderID);
	/**
	 * In GQuickSDK, args is a JSON string whose keys fill the role and order fields.
	 */
	public void Pay(String args);			// 支付时调用
	public void DataReport(String args);	// 数据上报
	public void ExitGame();	// 退出游戏
	public boolean GetHasLogoutFunc();
	public String GetGameSDKCurrFlag();
	public String GetMasterID();
	public void onActivityResult(int requestCode, int resultCode, Intent data);
	public void onNewIntent(Intent intent);
}
