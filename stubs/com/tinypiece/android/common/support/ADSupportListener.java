// Stand-in for the support library's ad callbacks (ad services, not rebuilt); the stand-in
// ADSupport calls none of them, as no ad is ever shown.
package com.tinypiece.android.common.support;

public interface ADSupportListener {
	void adDismiss();

	void adVideoDissmiss(int type);

	void receivedRewardFromBee7(int amount);

	void didCloseRewardFromBee7(int type);
}
