/*
 * Channel type is always 15.
 */
package com.quicksdk;

/**
 * Stand-in for QuickSDK's channel information (not rebuilt): a fixed channel type.
 */
public class Extend {
	private static final Extend instance = new Extend();

	public static Extend getInstance() {
		return instance;
	}

	public int getChannelType() {
		return 15;
	}
}
