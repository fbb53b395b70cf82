package com.g6677.android.mjn;

import com.renvirio.android.activity.AppActivity;

/**
 * The game screen of the Android build, on the newer AppActivity base.
 */
public class GameActivity extends AppActivity {
	@Override
	public int getPlatform() {
		// 2 marks the Android build, as GameBaseHandlerInterface.getPlatform describes.
		return 2;
	}
}
