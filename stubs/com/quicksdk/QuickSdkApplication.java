package com.quicksdk;

import android.app.Application;

/**
 * Stand-in for QuickSDK's Application (sign-in and billing service, not rebuilt): the plain
 * Application that GameApplication extends.
 */
public class QuickSdkApplication extends Application {
}
