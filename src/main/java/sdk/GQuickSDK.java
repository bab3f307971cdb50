/*
 * Adapts QuickSDK to the ISDK interface that the game's activity drives. onCreate must run first:
 * it reads and decodes the product code and key from an asset file, stores the activity, registers
 * listeners for init, login, logout, account switch, payment and exit, then initializes the SDK.
 * Those listeners turn each SDK callback into a GameSDK message for Unity whose number is an
 * SDKInfoType ordinal, and the login and switch listeners keep the current user ID. Login, Pay and
 * DataReport parse or forward game requests on the UI thread, and the lifecycle methods pass each
 * activity event on to the SDK.
 */
package sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import common.EnumType.MsgType;
import common.EnumType.SDKInfoType;
import common.UnityCommunicator;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class GQuickSDK implements ISDK {
	/**
	 * Set in onCreate; every method that touches the activity, the lifecycle forwards included,
	 * needs onCreate to have run first.
	 */
	private Activity m_activity;
	/**
	 * Empty until a login or account switch succeeds; a later success overwrites it, and getUID
	 * returns it.
	 */
	private String m_userID="";
	/**
	 * Holds the encoded value and then the decoded one once onCreate finishes; it is passed to Sdk
	 * init together with quickKey.
	 */
	private String quickCode="";
	private String quickKey="";

	// 将Char转换成Int
	int getNumberByChar(char c) {
		// Digits map to 0-9 and upper-case letters to 10 upward, so 'F' gives 15; any other
		// character also takes the letter branch, offset from 'A'.
		if (c <= '9' && c >= '0') {
			return c - '0';
		} else {
			return c + 10 - 'A';
		}
	}

	// 将Int转换成Char
	char getCharByNumber(int i) {
		// Inverse of getNumberByChar for values 0 to 35, so 7 gives '7' and 12 gives 'C'.
		if (i <= 9 && i >= 0) {
			return (char) ('0' + i);
		} else {
			return (char) ('A' + i - 10);
		}
	}

	// 按位异或计算
	private String getValue(char[] code, char[] key) {
		// XORs each code character's value with the key character at the same index modulo the key
		// length, so a short key repeats. For code "1A" and key "3", 1^3=2 gives '2' and 10^3=9
		// gives '9', yielding "29"; the output is always as long as the code.
		String value = "";
		for (int i = 0; i < code.length; i++) {
			int a = getNumberByChar(code[i]);
			int b = getNumberByChar(key[i % key.length]);
			value += getCharByNumber(a ^ b);
		}
		return value;
	}
	
	@Override
	public void onCreate(Activity activity, Context context) {
		
		InputStream in;
		try {
			Properties properties = new Properties();
			in = context.getAssets().open("quick.properties");
			properties.load(in);
			in.close();
			
			quickCode = properties.getProperty("q1");
			quickKey = properties.getProperty("q2");
			
			// Properties.load decodes the stream as ISO-8859-1; taking those bytes back and
			// decoding them as GBK restores the file's own text before the XOR step.
			quickCode = new String(quickCode.getBytes("ISO-8859-1"), "gbk");  
			quickKey = new String(quickKey.getBytes("ISO-8859-1"), "gbk");  
			// Both values go through getValue with the same key, so each decoded string keeps its
			// encoded length.
			quickCode = getValue(quickCode.toCharArray(), "YOUR_XOR_KEY".toCharArray());
			quickKey = getValue(quickKey.toCharArray(), "YOUR_XOR_KEY".toCharArray());
		} catch (IOException e) {
			// Only an IOException, such as a missing asset, lands here; the fixed code and key are
			// then used as they are, with no XOR.
			quickCode = "YOUR_PRODUCT_CODE";
			quickKey = "YOUR_PRODUCT_KEY";
			Log.d("jdawn", e.getMessage());
		}
		
		// Set before the SDK calls below, each of which takes this activity; the notifiers are
		// registered before init so that the init result reaches InitNotifier.
		m_activity = activity;

		// 设置游戏横竖屏
		QuickSDK.getInstance().setIsLandScape(true);
		
		// 注册各种通知
		initQkNotifiers();
		
		// 初始化SDK
		Sdk.getInstance().init(m_activity, quickCode, quickKey);

		// 调用SDK的onCreate生命周期接口
		Sdk.getInstance().onCreate(m_activity);
	}
	
	/**
	 * Each listener reports its outcome to Unity as MsgType.GameSDK with an SDKInfoType ordinal,
	 * so init success sends "GameSDK|0"; logout and exit failures send nothing.
	 */
	private void initQkNotifiers() {
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {

				Log.d("jdawn", "Init success");
				UnityCommunicator.CallUnity(MsgType.GameSDK, SDKInfoType.OnInitSuccess.ordinal());
			}

			@Override
			public void onFailed(String message, String trace) {
				Log.d("jdawn", "Init failed");
				UnityCommunicator.CallUnity(MsgType.GameSDK, SDKInfoType.OnInitFail.ordinal());
			}
		});

		QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
			@Override
			public void onSuccess(UserInfo info) {
				// A null UserInfo sends nothing to Unity and leaves any earlier user ID in place.
				if (info != null) {
					m_userID = info.getUID();
					Log.d("jdawn", "login success." + m_userID);

					UnityCommunicator.CallUnity(MsgType.GameSDK, SDKInfoType.OnUserLoginSuccess.ordinal());
					// Unity gets two messages in order: the success code 3, then the token as
					// "GameSDK|4:<token>".
					UnityCommunicator.CallUnity(MsgType.GameSDK, SDKInfoType.OnTokenAndOpenId.ordinal(), info.getToken());
				}
			}

			@Override
			public void onCancel() {
				// Cancel and failure both report OnUserLoginFail, ordinal 6.
				UnityCommunicator.CallUnity(MsgType.GameSDK, SDKInfoType.OnUserLoginFail.ordinal());
			}

			@Override
			public void onFailed(String message, String trace) {
				Log.d("jdawn", "login failed.");
				UnityCommunicator.CallUnity(MsgType.GameSDK, SDKInfoType.OnUserLoginFail.ordinal());
			}
		});

		QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
			@Override
			public void onSuccess() {
				Log.d("jdawn", "login out success");
				// Sends code 8 with an empty info string, giving "GameSDK|8:".
				UnityCommunicator.CallUnity(MsgType.GameSDK, SDKInfoType.OnUserLogoutResult.ordinal(), "");
			}

			@Override
			public void onFailed(String message, String trace) {
				Log.d("jdawn", "login out failed");
			}
		});

		QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {

			@Override
			public void onSuccess(UserInfo userInfo) {
				if (userInfo != null) {
					Log.d("jdawn", "switch account success");
					
					m_userID = userInfo.getUID();
					// Mirrors login success, but the code sent before the token is
					// OnUserSwitchAccount, ordinal 20.
					UnityCommunicator.CallUnity(MsgType.GameSDK, SDKInfoType.OnUserSwitchAccount.ordinal());
					UnityCommunicator.CallUnity(MsgType.GameSDK, SDKInfoType.OnTokenAndOpenId.ordinal(), userInfo.getToken());
				}
			}

			@Override
			public void onFailed(String message, String trace) {
				Log.d("jdawn", "switch account failed");
				// A switch failure or cancel falls back to the login-failure code, 6.
				UnityCommunicator.CallUnity(MsgType.GameSDK, SDKInfoType.OnUserLoginFail.ordinal());
			}

			@Override
			public void onCancel() {
				Log.d("jdawn", "switch account cancel");
				UnityCommunicator.CallUnity(MsgType.GameSDK, SDKInfoType.OnUserLoginFail.ordinal());
			}

		});

		QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
			@Override
			public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
				// Order IDs and extras are dropped; Unity gets only the result code: 10, 12 or 13.
				UnityCommunicator.CallUnity(MsgType.GameSDK, SDKInfoType.OnPaySuccess.ordinal());
			}
			@Override
			public void onCancel(String cpOrderID) {
				UnityCommunicator.CallUnity(MsgType.GameSDK, SDKInfoType.OnPayCancel.ordinal());
			}
			@Override
			public void onFailed(String cpOrderID, String message, String trace) {
				UnityCommunicator.CallUnity(MsgType.GameSDK, SDKInfoType.OnPayFail.ordinal());
			}
		});
		
		// 设置退出游戏的通知
		QuickSDK.getInstance().setExitNotifier(
				new ExitNotifier() {

					@Override
					public void onSuccess() {
						// Unity is told first with code 9, then the activity finishes; a failed
						// exit does nothing.
						UnityCommunicator.CallUnity(MsgType.GameSDK, SDKInfoType.OnGameExit.ordinal());
						finish();
					}

					@Override
					public void onFailed(String message, String trace) {
					}
				});
	}
	
	public void finish()
	{
		// Requires onCreate to have stored the activity.
		m_activity.finish();
	}

	@Override
	public String getUID() {		
		return m_userID;
	}
	
	@Override
	public String getCID() {
		// The SDK's integer channel type, returned as decimal text.
		int cid = Extend.getInstance().getChannelType();
		return Integer.toString(cid);
	}

	// 调出登陆窗口
	@Override
	public void Login() {
		Log.d("jdawn", "request login...");
		// The login UI is started on the UI thread, and its result comes back later through
		// LoginNotifier, not as a return value.
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 游戏登录接口，成功之后会回调
				User.getInstance().login(m_activity);
			}
		});
	}

	@Override
	public void Logout() {
	}

	@Override
	public void RequestAvailableServer() {
	}

	@Override
	public void PrintSDKResult(int retStatus, String msg) {

	}

	// 调用支付
	@Override
	public void Pay(final String args) {
		// args must be a JSON object string. fastjson's getString yields null for a missing key,
		// while getIntValue and getDoubleValue yield 0, so an absent Count or Amount becomes 0.
		// The outcome arrives later through PayNotifier.
		m_activity.runOnUiThread(new Runnable() {
			public void run() {
				JSONObject json = JSON.parseObject(args);
				
				GameRoleInfo gameRoleInfo = new GameRoleInfo();
				gameRoleInfo.setServerID(json.getString("serverID"));//设置区服ID
				gameRoleInfo.setServerName(json.getString("serverName"));//设置区服名称
				gameRoleInfo.setGameRoleName(json.getString("roleName"));//设置角色名称
				gameRoleInfo.setGameRoleID(json.getString("roleID"));//设置角色ID
				gameRoleInfo.setGameUserLevel(json.getString("roleLevel"));//设置角色等级
				gameRoleInfo.setVipLevel(json.getString("vipLevel"));//设置vip等级
				gameRoleInfo.setGameBalance(json.getString("Balance"));//设置角色游戏币余额
				gameRoleInfo.setPartyName(json.getString("PartyName"));//设置角色所属帮派
				
				OrderInfo orderInfo = new OrderInfo();
				orderInfo.setCpOrderID(json.getString("OrderID"));//设置游戏订单号
				orderInfo.setGoodsName(json.getString("GoodName"));//设置游戏商品名称
				orderInfo.setCount(json.getIntValue("Count"));//设置购买商品数量
				orderInfo.setAmount(json.getDoubleValue("Amount"));//设置商品总价
				orderInfo.setGoodsID(json.getString("GoodID"));//设置商品ID
				orderInfo.setExtrasParams(json.getString("Extras"));//设置支付的透传字段
				
				// 调用支付接口
				// 支付结果通过PayNotifier接口异步通知
				Payment.getInstance().pay(m_activity, orderInfo, gameRoleInfo);
			}
		});
	}

	// 上报游戏信息
	@Override
	public void DataReport(final String dataInfo) {
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Reads the same role keys as Pay plus creation time, party, gender, power,
				// profession and friend-list fields.
				JSONObject json = JSON.parseObject(dataInfo);

				GameRoleInfo gameRoleInfo = new GameRoleInfo();
				gameRoleInfo.setServerID(json.getString("serverID"));//设置获取到的serverId
				gameRoleInfo.setServerName(json.getString("serverName"));//设置获取到的severName
				gameRoleInfo.setGameRoleName(json.getString("roleName"));//设置获取到的roleName
				gameRoleInfo.setGameRoleID(json.getString("roleID"));//设置获取到的roleId
				gameRoleInfo.setGameBalance(json.getString("Balance"));//设置游戏币余额
				gameRoleInfo.setVipLevel(json.getString("vipLevel"));//设置vip等级
				gameRoleInfo.setGameUserLevel(json.getString("roleLevel"));//设置获取到的level
				gameRoleInfo.setPartyName(json.getString("PartyName"));//设置获取到的partyname
				gameRoleInfo.setRoleCreateTime(json.getString("createTime"));//设置角色创建时间
				gameRoleInfo.setPartyId(json.getString("PartyId"));//设置获取到的partyId
				gameRoleInfo.setGameRoleGender(json.getString("sex"));//设置角色性别
				gameRoleInfo.setGameRolePower(json.getString("power"));//设置角色战力
				gameRoleInfo.setPartyRoleId(json.getString("PartyRoleId"));//设置获取到角色在帮派中的id
				gameRoleInfo.setPartyRoleName(json.getString("PartyRoleName"));//设置获取到角色在帮派中的名称
				gameRoleInfo.setProfessionId(json.getString("ProfessionId"));//角色职业id
				gameRoleInfo.setProfession(json.getString("ProfessionName"));//角色职业名称或者称号
				gameRoleInfo.setFriendlist(json.getString("Friendlist"));//角色好友关系列表
	
				// getBooleanValue gives false when isCreate is absent, so the report counts as a
				// role update unless the flag is true.
				boolean isCreater = json.getBooleanValue("isCreate");
				if (isCreater) {
					// 创建角色数据上报接口
					User.getInstance().setGameRoleInfo(m_activity, gameRoleInfo, true);				
				} else {
					// 游戏角色信息上报接口
					User.getInstance().setGameRoleInfo(m_activity, gameRoleInfo, false);
				}
			}
		});
	}

	// 打开SDK浮层菜单
	@Override
	public void ShowFloatMenu() {
	}

	// 关闭SDK浮层菜单
	@Override
	public void HideFloatMenu() {
	}
	
	// 退出游戏
	@Override
	public void ExitGame() {
		// Unity gets OnBackPressed, ordinal 21, before either exit path runs.
		UnityCommunicator.CallUnity(MsgType.GameSDK, SDKInfoType.OnBackPressed.ordinal());
		// When the SDK shows its own exit dialog, the choice returns through ExitNotifier.
		// Otherwise a native dialog asks; its OK button ends the process at once, without the
		// OnGameExit message, and Cancel only closes it.
		if (QuickSDK.getInstance().isShowExitDialog()) {
			Sdk.getInstance().exit(m_activity);
		}else{
			new AlertDialog.Builder(m_activity).setTitle("退出").setMessage("是否退出游戏?")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					Log.d("jdawn", "tuichu");
					System.exit(0);
				}
			}).setNegativeButton("取消",null).show();
		}
	}

	@Override
	public boolean GetHasLogoutFunc() {
		// Reports no separate logout feature; Logout has an empty body here.
		return false;
	}

	@Override
	public String GetGameSDKCurrFlag() {
		return "";
	}

	@Override
	public String GetMasterID() {
		// Fixed identifier for this ISDK implementation.
		return "quick";
	}
		
	@Override
	public void paySuccess(String orderID) {
	}
	
	//--------------------------------------------------------------------------
			// 生命周期
			@Override
			public void onDestroy() {
				//游戏完全退出时调用该方法
				Sdk.getInstance().onDestroy(m_activity);
				//杀死自己的进程
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}

			/**
			 * Each lifecycle method here forwards its event to the SDK with the stored activity.
			 */
			@Override
			public void onStart() {
				Sdk.getInstance().onStart(m_activity);
			}


			@Override
			public void onRestart() {
				Sdk.getInstance().onRestart(m_activity);
			}


			@Override
			public void onResume() {
				Sdk.getInstance().onResume(m_activity);
			}

			@Override
			public void onStop() {
				Sdk.getInstance().onStop(m_activity);
			}
			
			@Override
			public void onPause() {
				Sdk.getInstance().onPause(m_activity);
			}



			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				Sdk.getInstance().onActivityResult(m_activity, requestCode, resultCode, data);
			}
			
			@Override
			public void onNewIntent(Intent intent) {
				// Unlike the other forwards, this passes only the intent, not the activity.
				Sdk.getInstance().onNewIntent(intent);
			}

}
