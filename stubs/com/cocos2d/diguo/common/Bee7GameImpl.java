// Stand-in for the Bee7 game-wall glue (an ad service, not rebuilt): ADSupport is handed it, and
// no game wall is ever available.
package com.cocos2d.diguo.common;

import android.content.Context;

public class Bee7GameImpl {
	private static Bee7GameImpl instance;

	public static synchronized Bee7GameImpl getInstance(Context context) {
		if (instance == null) {
			instance = new Bee7GameImpl();
		}
		return instance;
	}
}
