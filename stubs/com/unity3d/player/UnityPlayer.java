/*
 * Logs object, method, message, space-joined.
 */
package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's message entry: each message the game would receive is
 * written to the log under tag "Unity".
 */
public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + " " + method + " " + message);
	}
}
