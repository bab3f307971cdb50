/*
 * Success, or failure with message and trace.
 */
package com.quicksdk.notifier;

/**
 * Stand-in for QuickSDK's init callback (sign-in and billing service, not rebuilt).
 */
public interface InitNotifier {
	void onSuccess();

	void onFailed(String message, String trace);
}
