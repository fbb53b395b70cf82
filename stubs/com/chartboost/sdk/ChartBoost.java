// Stand-in for the ChartBoost SDK's old API (an ad service, not rebuilt): it keeps its settings
// and logs its calls; no interstitial is ever fetched or shown.
package com.chartboost.sdk;

import android.content.Context;
import android.util.Log;

public class ChartBoost {
	private static ChartBoost sharedChartBoost;

	private String appId;
	private String appSignature;
	private int readTimeout;
	private int connectionTimeout;

	public static synchronized ChartBoost getSharedChartBoost(Context context) {
		if (sharedChartBoost == null) {
			sharedChartBoost = new ChartBoost();
		}
		return sharedChartBoost;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppSignature(String appSignature) {
		this.appSignature = appSignature;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public void install() {
		Log.d("ChartBoost", "install " + appId);
	}

	public void cacheInterstitial() {
		Log.d("ChartBoost", "cacheInterstitial");
	}
}
