/*
 * Success, or failure with message and trace.
 */
package com.quicksdk.notifier;

/**
 * Stand-in for QuickSDK's exit callback (sign-in and billing service, not rebuilt).
 */
public interface ExitNotifier {
	void onSuccess();

	void onFailed(String message, String trace);
}
