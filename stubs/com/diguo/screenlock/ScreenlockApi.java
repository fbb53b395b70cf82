// Stand-in for the lock-screen service library (an outside service, not rebuilt): it starts nothing.
package com.diguo.screenlock;

import android.content.Context;
import android.util.Log;

public class ScreenlockApi {
	private static final ScreenlockApi INSTANCE = new ScreenlockApi();

	public static ScreenlockApi getInstance() {
		return INSTANCE;
	}

	public void startScreenLockService(Context context) {
		Log.d("ScreenlockApi", "startScreenLockService");
	}
}
