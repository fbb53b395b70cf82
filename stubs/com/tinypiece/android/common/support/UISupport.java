// Small working replacement for the support library's system-UI helper (outside code): it hides
// the system bars of the main view, in immersive full-screen mode.
package com.tinypiece.android.common.support;

import android.view.View;

public class UISupport {
	private static final UISupport INSTANCE = new UISupport();
	private View mainView;

	public static UISupport getInstance() {
		return INSTANCE;
	}

	public void setMainView(View mainView) {
		this.mainView = mainView;
	}

	public void hideSystemUI() {
		if (mainView != null) {
			mainView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}
}
