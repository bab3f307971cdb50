/*
 * Sends text messages to the Unity object MobileCommunicator: every CallUnity variant targets its
 * OnRecvMobileMsg method, while DownloadAPK calls a method of that name with the URL.
 */
package common;

import com.unity3d.player.UnityPlayer;

public class UnityCommunicator {
	public static void CallUnity(EnumType.MsgType msgType, int infoType){
		UnityPlayer.UnitySendMessage("MobileCommunicator", "OnRecvMobileMsg", msgType.toString()+"|"+infoType);
	}
	/**
	 * The payload is type|code:info, so type GameSDK, code 4 and info "abc" send "GameSDK|4:abc".
	 */
	public static void CallUnity(EnumType.MsgType msgType, int infoType, String info){
		UnityPlayer.UnitySendMessage("MobileCommunicator", "OnRecvMobileMsg", msgType.toString()+"|"+infoType+":"+info);
	}
	public static void CallUnity(EnumType.MsgType msgType, String strMsg){
		UnityPlayer.UnitySendMessage("MobileCommunicator", "OnRecvMobileMsg", msgType.toString()+"|"+strMsg);
	}
	public static void DownloadAPK(String URL){
		UnityPlayer.UnitySendMessage("MobileCommunicator", "DownloadAPK", URL);
	}
}
