// Stand-in for the support library's analytics tracker (an analytics service, not rebuilt):
// sessions, screens and events are written to the log instead of being sent.
package com.tinypiece.android.common.support;

import android.content.Context;
import android.util.Log;

public class AnalyticsSupport {
	private static final String TAG = "AnalyticsSupport";
	private static AnalyticsSupport instance;

	public static synchronized AnalyticsSupport getInstance(Context context) {
		if (instance == null) {
			instance = new AnalyticsSupport();
		}
		return instance;
	}

	public void onStartSession() {
		Log.d(TAG, "onStartSession");
	}

	public void onEndSession() {
		Log.d(TAG, "onEndSession");
	}

	public void startScreen(String screenName) {
		Log.d(TAG, "startScreen " + screenName);
	}

	public void sentEvent2CommonTracker(String category, String action, String label) {
		Log.d(TAG, "event " + category + " " + action + " " + label);
	}
}
