package com.g6677.spread.observer;

import android.content.Context;

/**
 * Shows a spread alert: old style or new style, for an Amazon build or another.
 */
public abstract class MyAlertObserver {
	protected Context context;
	protected boolean isNewAlert;
	protected boolean isAmazon;

	public MyAlertObserver(Context ctx) {
		this.context = ctx;
	}

	/**
	 * Set before each show, so show reads the style of the latest request.
	 */
	public void setAlertStyle(boolean isNewAlert, boolean isAmazon) {
		this.isNewAlert = isNewAlert;
		this.isAmazon = isAmazon;
	}

	public boolean isAmazon() {
		return isAmazon;
	}

	public abstract void show(Context ctx);
}
