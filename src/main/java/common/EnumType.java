/*
 * Message kinds and event codes for messages sent to Unity; each code travels as its enum ordinal,
 * not its name.
 */
package common;

public class EnumType {
	public enum MsgType{
		VoiceRecognizer,
		GameSDK
	}
	
	public enum VoiceInfoType{
		OnInitSuccess,
		OnInitFail,
		OnBeginOfSpeech,
		OnEndOfSpeech,
		OnError,
		OnResult,
		OnVolumeChanged,
		OnVoicePermissionsDenied
	}
	
	/**
	 * Inserting or reordering constants here shifts every later ordinal and so changes the numbers
	 * Unity receives.
	 */
	public enum SDKInfoType{
		OnInitSuccess,
		OnInitFail,
		OnInitFail2,
		OnUserLoginSuccess,
		OnTokenAndOpenId,
		OnUserLoginCancel,
		OnUserLoginFail,
		OnUserLoginFail2,
		OnUserLogoutResult,
		OnGameExit,
		OnPaySuccess,
		OnPayWait,
		OnPayCancel,
		OnPayFail,
		OnHasNewVersion,
		OnAntiAddictionJuveniles,
		OnAntiAddictionAdult,
		OnAnitiAddictionFail,
		OnAllServerSuccess,
		OnAllServerError,
		OnUserSwitchAccount,
		OnBackPressed,
	}
}
