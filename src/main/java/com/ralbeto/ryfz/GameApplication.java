/*
 * Application subclass that leaves all start-up work to the QuickSdkApplication parent.
 */
package com.ralbeto.ryfz;

import com.quicksdk.QuickSdkApplication;

public class GameApplication extends QuickSdkApplication {

	@Override
	public void onCreate()
	{
		// super.onCreate() 要写在第一行代码,不要在super.onCreate()前面写入任何代码，否则会出现无法预料的问题
		super.onCreate();
	}

}
