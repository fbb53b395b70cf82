// Stand-in for the AdWhirl SDK's ad view (an ad service, not rebuilt): an empty view in the ad
// slot; no ad is ever fetched or shown.
package com.adwhirl;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdWhirlLayout extends FrameLayout {
	private int maxWidth;
	private int maxHeight;
	private AdWhirlInterface adWhirlInterface;

	public interface AdWhirlInterface {
		void adWhirlGeneric();
	}

	public AdWhirlLayout(Activity context, String keyAdWhirl) {
		super(context);
	}

	public void setMaxWidth(int width) {
		this.maxWidth = width;
	}

	public void setMaxHeight(int height) {
		this.maxHeight = height;
	}

	public void setAdWhirlInterface(AdWhirlInterface i) {
		this.adWhirlInterface = i;
	}
}
