// Stand-in for the Chartboost SDK's newer API (an ad service, not rebuilt): calls are logged, no ad
// is ever cached, ready or shown.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {
	private static final String TAG = "Chartboost";
	private static ChartboostDelegate delegate;

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		Log.d(TAG, "startWithAppId " + appId);
	}

	public static void onCreate(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static boolean onBackPressed() {
		return false;
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}

	public static void cacheInterstitial(String location) {
		Log.d(TAG, "cacheInterstitial " + location);
	}

	public static void cacheRewardedVideo(String location) {
		Log.d(TAG, "cacheRewardedVideo " + location);
	}

	/**
	 * Always false in this stub, unlike the Chartboost SDK, which answers true once a rewarded
	 * video is cached for the location.
	 */
	public static boolean hasRewardedVideo(String location) {
		return false;
	}

	public static void showRewardedVideo(String location) {
		Log.d(TAG, "showRewardedVideo " + location);
	}

	public static void clearCache() {
	}
}
