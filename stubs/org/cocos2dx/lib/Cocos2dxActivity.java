// Stand-in for the cocos2d-x engine's Cocos2dxActivity (outside code, not rebuilt): the screen
// base class of the game; it keeps the package name that the engine would use for its files.
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Unlike the engine's activity, this one builds no GL view on create.
 */
public class Cocos2dxActivity extends Activity {
	private String packageName;

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
