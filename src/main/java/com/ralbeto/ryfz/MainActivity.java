/*
 * Unity player activity that gathers device and network details, sends step-tracking requests, and
 * forwards lifecycle events and account, payment and report calls to an ISDK instance. onCreate
 * first caches the application context and device identifiers. It then builds the GET and POST
 * helpers and logs the "10|AppOnCreate" step. Only after that does it create the GQuickSDK, and
 * only when m_sdkOpen is set. Most getters keep their first result in a field and return it on
 * later calls. Every SDK-facing method tolerates a null m_sdk by doing nothing or returning a
 * default.
 */
package com.ralbeto.ryfz;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.provider.Settings;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.Log;

import common.Constants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import markpoint.GetRequest;
import markpoint.PostRequest;

import sdk.GQuickSDK;
import sdk.ISDK;

public class MainActivity extends com.unity3d.player.UnityPlayerActivity {
	Context m_context;
	/**
	 * Stays null when m_sdkOpen is false, so getUID and getCID then return an empty string.
	 */
	ISDK m_sdk = null;
	/**
	 * Read only once, in onCreate; when false, m_sdk stays null for the whole activity lifetime.
	 */
	boolean m_sdkOpen = true;

	// 请求工具
	GetRequest m_getRequest = null;
	PostRequest m_postRequest = null;

	// 打点相关信息
	boolean m_selfMarkPointOpen = false;
	/**
	 * Base address for MarkPoint's GET request, used only while m_selfMarkPointOpen is true, and
	 * it starts out false.
	 */
	String m_selfMarkPointUrl = "http://203.0.113.10:88/notify_api/client_point.php";

	/**
	 * Filled by GetUUID; MarkPoint strips the hyphens before sending it.
	 */
	String m_uuid = "";

	/**
	 * Brand, model and OS release joined by spaces in GetDeviceInfo, and sent as the tp parameter.
	 */
	String m_tp = "";
	/**
	 * sid and atid start as "0" until SetSID and SetATID replace them; the next MarkPoint request
	 * sends whatever is stored.
	 */
	String m_sid = "0";
	String m_atid = "0";
	String m_roleName = "";			// 角色名
	String m_appVersion = "0";		// 程序版本号
	String m_resVersion = "0";		// 资源版本号

	/**
	 * Set only on GetUUID's successful path, and returned as stored by GetAndroidOrinigal.
	 */
	String m_androidOriginal="";
	String m_imei = "";

	// 网络相关信息
	String m_macAddr = "";
	/**
	 * GetNetIp returns this default until a lookup finds an address; m_getIP then stops further
	 * lookups.
	 */
	String m_ip = "127.0.0.1";
	boolean m_getIP = false;

	// 时间间隔标记
	long m_preStepTime = 0;

	// 内存大小（kB）
	int  m_totalMemory = 0;
	// cpu信息
	String m_cpuInfo = "";

	// 设备机型信息
	String m_deviceModelName = "";

	// 内存快照
	Debug.MemoryInfo m_memoryInfo = new Debug.MemoryInfo();

	// /////////////////////////基础设置////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// GetUUID, called next, needs this context for the telephony service and the content
		// resolver.
		m_context = getApplicationContext();
		m_preStepTime = System.currentTimeMillis();
		GetUUID();
		GetDeviceInfo();
		// The helpers must exist before MarkPoint runs, because MarkPoint can reach HttpGet, which
		// calls m_getRequest directly.
		m_getRequest = new GetRequest();
		m_postRequest = new PostRequest();
		// This step is logged before the SDK exists, so any request built here carries empty cid
		// and uid values.
		MarkPoint("10|AppOnCreate");

		if(m_sdkOpen)
		{
			Log.i("jdawn", "\u9352\u6fc6\ue750\u9356\ufffd...");
			m_sdk = new GQuickSDK();
			m_sdk.onCreate(this, m_context);
		}
	}

	public String getUID() {
		return m_sdk == null ? "" : m_sdk.getUID();
	}

	public String getCID() {
		return m_sdk == null ? "" : m_sdk.getCID();
	}

	/**
	 * Activity生命周期函数的介入
	 */
	@Override
	protected void onStart() {
		super.onStart();

		// Each lifecycle override calls the superclass first, then forwards to the SDK if one was
		// created.
		if (m_sdk != null) {
			m_sdk.onStart();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		if (m_sdk != null) {
			m_sdk.onRestart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (m_sdk != null) {
			m_sdk.onResume();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (m_sdk != null) {
			m_sdk.onStop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (m_sdk != null) {
			m_sdk.onDestroy();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (m_sdk != null) {
			m_sdk.onPause();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (m_sdk != null) {
			m_sdk.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (m_sdk != null) {
			m_sdk.onNewIntent(intent);
		}
	}

	/**
	 * 当前程序进行后台重启
	 */
	public void doRestart() {
		Log.d("Unity", "========restart ");
		// Wraps the app's own launch intent in a PendingIntent, schedules it one second ahead with
		// an RTC alarm, then finishes and kills this process so the alarm starts a fresh one.
		Intent restartIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		PendingIntent intent = PendingIntent.getActivity(this, 0, restartIntent, 0);
		AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// RTC uses wall-clock time and does not wake a sleeping device, so the relaunch can be
		// delayed until the device wakes.
		manager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, intent);
		finish();

		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void setRegister(){

	}

	/**
	 * 设置老用户的登录接口
	 */
	public void setOldUser() {

	}

	/**
	 * 支付成功的回调方法
	 * @param orderID orderID
	 */
	public void paySuccess(String orderID) {
		if (m_sdk != null) {
			m_sdk.paySuccess(orderID);
		}
	}

	/**
	 * 打点
	 * action|description
	 */
	public void MarkPoint(String point) {
		// Expects exactly one '|'. "10|AppOnCreate" gives act "10" and desc "AppOnCreate". "a|b|c"
		// gives three parts, and "10|" gives one because split drops trailing empty strings; both
		// go to the error log.
		String[] arg = point.split("\\|");
		if (arg != null && arg.length == 2) {
			Log.i(Constants.MARK_POINT, "type:" + arg[0] + ",des:" + arg[1]);
			String act = arg[0];
			String desc = arg[1];
			if (m_selfMarkPointOpen) {
				// Only act is sent, while desc is just logged. getCID and getUID are read at call
				// time, so the request reflects the current SDK login.
				String path = m_selfMarkPointUrl
						+ "?platform=Quick"
						+ "&step=" + URLEncoder.encode(act)
						+ "&sid=" + URLEncoder.encode(m_sid)
						+ "&uuid=" + URLEncoder.encode(m_uuid.replace("-", ""))
						+ "&cid=" + URLEncoder.encode(getCID())
						+ "&atid=" + URLEncoder.encode(m_atid)
						+ "&uid=" + URLEncoder.encode(getUID())
						+ "&appversion=" + URLEncoder.encode(m_appVersion)
						+ "&resversion=" + URLEncoder.encode(m_resVersion)
						+ "&tp=" + URLEncoder.encode(m_tp)
						;
				HttpGet(path);
			}
		}
		else {
			Log.e(Constants.MARK_POINT, "\u9359\u509b\u669f\u93c8\u590e\ue1e4:"+ point);
		}
	}

	public void RolePanelOP(String panelOp) {

	}

	/**
	 * These setters only log and store the value; the next MarkPoint request picks up sid, atid
	 * and the two versions.
	 */
	public void SetSID(String sid) {
		Log.i(Constants.ROLE_INFO, "sid:"+ sid);
		m_sid = sid;
	}

	public void SetATID(String atid) {
		Log.i(Constants.ROLE_INFO, "atid:"+ atid);
		m_atid = atid;
	}

	public void SetAPPVersion(String version) {
		Log.i(Constants.ROLE_INFO, "appversion:"+ version);
		m_appVersion = version;
	}

	public void SetResVersion(String version) {
		Log.i(Constants.ROLE_INFO, "resversion:"+ version);
		m_resVersion = version;
	}

	public void SetRoleName(String roleName) {
		Log.i(Constants.ROLE_INFO, "roleName:"+ roleName);
		m_roleName = roleName;
	}

	public void ExitApp() {
		System.out.println("-----------------ExitApp!!!");
		// finish() alone would leave the process running, so System.exit(0) ends it right
		// afterwards.
		finish();
		System.exit(0);
	}

	public void OpenUrl(String url) {
		// Hands the URL to any app that handles ACTION_VIEW; a bad URI or a missing handler is
		// caught and only printed.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			startActivity(intent);
		}
		catch (Exception e) {
			System.out.println("-----------------url\u95c8\u70b4\u7876\u93c3\u72b3\u7876\u93b5\u64b3\u7d11:"+ url +",exception:"+ e.toString());
		}
	}

	public void InstallAPK(String apkPath) {
		try {
			System.out.println("-----------------\u5bee\ufffd\u6fee\u5b2a\u7568\u7441\u5346pk:"+ apkPath);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The package-archive MIME type routes the file to the system installer, and NEW_TASK
			// starts it in its own task. Failures are printed, not rethrown.
			intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		catch (Exception e) {
			System.out.println("-----------------\u93c3\u72b3\u7876\u7039\u590e\ue5caapk:"+ apkPath +",exception:"+ e.toString());
		}
	}

	public void HttpGet(String url) {
		m_getRequest.Get(url);
	}

	public void HttpPost(String url) {
		m_postRequest.Post(url);
	}

	public String URLEncode(String text) {
		// Spaces become '+', the same encoding MarkPoint uses for its query.
		return URLEncoder.encode(text);
	}

	public String GetUUID() {
		// The identifiers are derived only while m_uuid still holds its initial value; after that
		// the cached text is returned.
		if (m_uuid == "") {
			String tmDevice = null, tmSerial = null, androidId = null;
			try {
				final TelephonyManager tm = (TelephonyManager)m_context.getSystemService(Context.TELEPHONY_SERVICE);
				// Concatenating with "" turns a null return into the text "null", which is why the
				// fallbacks below reject "null" as well as empty.
				m_imei = "" + tm.getDeviceId(); // 手机IMEI号
				tmDevice = m_imei;
				tmSerial = "" + tm.getSimSerialNumber(); // sim卡序列号
				androidId = "" + Secure.getString(m_context.getContentResolver(), Secure.ANDROID_ID);  // 手机id号

				m_androidOriginal = "" + Settings.System.getString(m_context.getContentResolver(), Secure.ANDROID_ID);

				// The Android ID hash fills the high 64 bits. The low 64 bits are the IMEI hash
				// shifted left 32 and OR'd with the SIM serial hash, e.g. hashes 1 and 2 give
				// 0x0000000100000002.
				final UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode()); // 将IMEI、Sim卡序列号和手机ID号作为唯一标识
				m_uuid = deviceUuid.toString();
				Log.i(Constants.DEVICE_INFO, "uuid:"+ m_uuid +",imei:" + m_imei + ",androidOriginal:"+ m_androidOriginal);
				return m_uuid;
			}
			catch (Exception ex) {
				// On any exception, the first usable identifier read so far is used as is, tried
				// in the order IMEI, SIM serial, Android ID. If the IMEI read itself failed, all
				// three are still null and m_uuid stays empty, so the next call tries again.
				if (tmDevice != null && !tmDevice.equals("") && !tmDevice.equals("null")) {
					m_uuid = tmDevice;
					Log.i(Constants.DEVICE_INFO, "uuid:"+ m_uuid);
					return m_uuid;
				}
				if (tmSerial != null && !tmSerial.equals("") && !tmSerial.equals("null")) {
					m_uuid = tmSerial;
					Log.i(Constants.DEVICE_INFO, "uuid:"+ m_uuid);
					return m_uuid;
				}
				if (androidId != null && !androidId.equals("") && !androidId.equals("null")) {
					m_uuid = androidId;
					Log.i(Constants.DEVICE_INFO, "uuid:"+ m_uuid);
					return m_uuid;
				}

				Log.i(Constants.DEVICE_INFO, "uuid is empty!!!");
				m_uuid = "";
			}
		}
		return m_uuid;
	}

	/**
	 * Each byte becomes two upper-case hex digits joined by colons, e.g. bytes 0x0A and 0xFF give
	 * "0A:FF". Any failure, such as no local address or no hardware address, leaves the field
	 * empty, so the next call retries.
	 */
	public String GetLocalMacAddress() {
		if (m_macAddr == "") {
			try {
				final InetAddress ip = GetLocalInetAddress();
				final NetworkInterface ni = NetworkInterface.getByInetAddress(ip);
				final byte[] b = ni.getHardwareAddress();
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < b.length; i++) {
					if (i != 0) {
						buffer.append(':');
					}
					String str = Integer.toHexString(b[i] & 0xFF);
					buffer.append(str.length() == 1 ? 0 + str : str);
				}
				m_macAddr = buffer.toString().toUpperCase();
			}
			catch (Exception e) {
			}
			Log.i(Constants.DEVICE_INFO,"macAddr:"+ m_macAddr);
		}
		return m_macAddr;
	}

	/**
	 * 获取移动设备本地IP
	 */
	public InetAddress GetLocalInetAddress() {
		// Returns the first non-loopback address whose text has no ':', which excludes IPv6.
		// Interfaces are scanned in enumeration order, and the result is null if none qualifies or
		// listing fails.
		InetAddress ip = null;
		try {
			// 列举
			Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
			while (en_netInterface.hasMoreElements())
			{
				// 得到每一个网络接口绑定的所有ip
				NetworkInterface ni = en_netInterface.nextElement();
				Enumeration<InetAddress> en_ip = ni.getInetAddresses();
				while (en_ip.hasMoreElements()) {
					ip = en_ip.nextElement();
					// Resetting ip on rejection keeps a rejected last address of one interface
					// from ending the outer loop.
					if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1)
						break;
					else
						ip = null;
				}
				if (ip != null) {
					break;
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return ip;
	}

	/**
	 * 获取手机IP
	 */
	public String GetNetIp() {
		if (m_getIP == false) {
			URL infoUrl = null;
			InputStream inStream = null;
			HttpURLConnection httpConnection = null;
			// The lookup blocks the calling thread until the whole response has been read.
			try {
				infoUrl = new URL("http://pv.sohu.com/cityjson?ie=utf-8");
				URLConnection connection = infoUrl.openConnection();
				httpConnection = (HttpURLConnection) connection;
				int responseCode = httpConnection.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					inStream = httpConnection.getInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
					StringBuilder strber = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null)
						strber.append(line + "\n");
					// Finds the first dotted quad in the page whose four parts each lie in 0 to
					// 255.
					Pattern pattern = Pattern.compile("((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))");
					Matcher matcher = pattern.matcher(strber.toString());
					if (matcher.find()) {
						m_ip = matcher.group();
						// The flag is set only on a match, so a failed or non-200 lookup keeps the
						// default and is retried on the next call.
						m_getIP = true;
						System.out.println("ip:"+ m_ip);
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (inStream != null)
						inStream.close();
					if (httpConnection != null)
						httpConnection.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return m_ip;
	}

	public String GetCPUInfo() {
		// Keeps the text after ':' of the last line containing "Hardware", so "Hardware\t: Foo"
		// gives " Foo" with its leading space. With no such line the field stays empty and the
		// file is reread on the next call.
		if (m_cpuInfo == null || m_cpuInfo == "") {
			String path = "/proc/cpuinfo";
			try {
				FileReader fr = new FileReader(path);
				BufferedReader reader = new BufferedReader(fr);
				String line = reader.readLine();

				while (line != null) {
					if (line.contains("Hardware")) {
						m_cpuInfo = line.split(":")[1];
					}
					line = reader.readLine();
				}
				reader.close();
			} catch (IOException e) {
			}
			Log.i(Constants.DEVICE_INFO,"cpuinfo:"+ m_cpuInfo);
		}
		return m_cpuInfo;
	}

	public int GetTotalMemory() {
		// Parses the second whitespace-separated field of the first line, so "MemTotal:  3923456
		// kB" gives 3923456 (kB). A read failure leaves 0, so the next call tries again.
		if (m_totalMemory == 0) {
			String path = "/proc/meminfo";
			String firstLine = null;
			try {
				FileReader fileReader = new FileReader(path);
				BufferedReader reader = new BufferedReader(fileReader, 8192);
				firstLine = reader.readLine();
				m_totalMemory = Integer.valueOf(firstLine.split("\\s+")[1]);
				reader.close();
			}
			catch (IOException e) {
			}
			Log.i(Constants.DEVICE_INFO,"totalmemory:"+ m_totalMemory +"kB");
		}
		return m_totalMemory;
	}

	public String GetDeviceInfo() {
		if (m_tp == "") {
			// E.g. brand "Acme", model "X1" and release "9" give "Acme X1 9"; a missing build
			// field becomes empty, leaving a doubled space.
			m_tp = GetDeviceBrand() +" "+ GetDeviceModel() +" "+ GetDeviceOSVersion();
			Log.i(Constants.DEVICE_INFO,"TP:"+ m_tp);
		}
		return m_tp;
	}

	public String GetDeviceModelName() {
		if (m_deviceModelName == "") {
			m_deviceModelName = GetDeviceBrand() + " "+ GetDeviceModel();
		}
		return m_deviceModelName;
	}

	public String GetDeviceBrand() {
		String brand = android.os.Build.BRAND;
		if (brand == null) {
			brand = "";
		}
		return brand;
	}

	public String GetDeviceModel() {
		String model = android.os.Build.MODEL;
		if (model == null) {
			model = "";
		}
		return model;
	}

	public String GetDeviceOSVersion() {
		String version = android.os.Build.VERSION.RELEASE;
		if (version == null) {
			version = "";
		}
		return version;
	}

	public int GetUsedMemory() {
		// Refreshes the shared snapshot on every call, so the total PSS in kB is never cached.
		Debug.getMemoryInfo(m_memoryInfo);
		return m_memoryInfo.getTotalPss(); //KB
	}

	public String GetIMEI(){
		// Empty until GetUUID has run, and holds "null" if the device ID came back null.
		return m_imei;
	}

	public String GetAndroidOrinigal(){
		return m_androidOriginal;

	}

	public String GetCurTimeSecond() {
		// Whole seconds since the epoch, with the remainder dropped, as text.
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/**
	 * 登录
	 */
	public void Login() {
		// Account, payment and report calls pass their arguments to the SDK untouched and are
		// silently dropped when m_sdk is null.
		if (m_sdk != null) {
			m_sdk.Login();
		}
	}

	/**
	 * 登出帐号
	 */
	public void Logout() {
		if (m_sdk != null) {
			m_sdk.Logout();
		}
	}

	/**
	 * 请求各方可用服务器
	 */
	public void RequestAvailableServer() {
		if (m_sdk != null) {
			m_sdk.RequestAvailableServer();
		}
	}

	/**
	 * 发起充值
	 * @param payInfo
	 */
	public void Pay(String payInfo) {
		if (m_sdk != null) {
			m_sdk.Pay(payInfo);
		}
	}

	/**
	 * 上报
	 * @param reportInfo
	 */
	public void DataReport(String reportInfo) {
		if (m_sdk != null) {
			m_sdk.DataReport(reportInfo);
		}
	}

	/**
	 * 游戏内退出
	 */
	public void ExitGame() {
		if (m_sdk != null) {
			m_sdk.ExitGame();
		}
	}

	public String GetGameSDKCurrFlag() {
		// Returns null without an SDK, whereas GetHasLogoutFunc defaults to true.
		if (m_sdk != null) {
			return m_sdk.GetGameSDKCurrFlag();
		}
		return null;
	}

	public String GetMasterID() {
		if (m_sdk != null) {
			return m_sdk.GetMasterID();
		}
		return null;
	}

	public boolean GetHasLogoutFunc() {
		if (m_sdk != null) {
			return m_sdk.GetHasLogoutFunc();
		}
		return true;
	}

}
