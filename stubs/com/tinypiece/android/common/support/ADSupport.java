// Stand-in for the support library's ad hub (ad services, not rebuilt): no interstitial, reward
// video or game wall is ever ready. The only banner there is, the spread banner it is handed,
// is shown in the banner slot and taken away again.
package com.tinypiece.android.common.support;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cocos2d.diguo.common.Bee7GameImpl;

public class ADSupport {
	private static final String TAG = "ADSupport";
	private static ADSupport instance;

	private View spreadBanner;
	private ADSupportListener listener;
	private boolean suspend;

	public static synchronized ADSupport getInstance(Context context) {
		if (instance == null) {
			instance = new ADSupport();
		}
		return instance;
	}

	public void loadInterstitalAd() {
	}

	public void setSpreadBanner(View banner, RelativeLayout layout) {
		this.spreadBanner = banner;
	}

	public void loadBannerAD(RelativeLayout layout) {
	}

	public void loadRewardedVideo() {
	}

	public void loadBee7GameWall(Bee7GameImpl gameImpl) {
	}

	public void setADSupportListener(ADSupportListener listener) {
		this.listener = listener;
	}

	public void showBannerAD(RelativeLayout layout, boolean show, int tracker, int showTime) {
		cancelAdBannerShowNew();
		if (show && spreadBanner != null) {
			layout.addView(spreadBanner, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		}
	}

	public void cancelAdBannerShowNew() {
		if (spreadBanner != null && spreadBanner.getParent() != null) {
			((ViewGroup) spreadBanner.getParent()).removeView(spreadBanner);
		}
	}

	public void onStart() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onBackPressed() {
	}

	public void setSuspend(boolean suspend) {
		this.suspend = suspend;
	}

	public boolean isGameAdmobInterstitialAdReady() {
		return false;
	}

	public boolean showGameAdmobInterstitialAd() {
		return false;
	}

	public boolean isRewardVideoReady() {
		return false;
	}

	public void showRewardVideo() {
		Log.d(TAG, "showRewardVideo: none ready");
	}

	public boolean getIsBee7GameWallAvailable() {
		return false;
	}

	public void showBee7GameWall() {
		Log.d(TAG, "showBee7GameWall: none available");
	}
}
