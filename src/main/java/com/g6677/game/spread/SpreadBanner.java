package com.g6677.game.spread;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.g6677.android.mjn.R;
import com.g6677.spread.util.SpreadUtil;

/**
 * The spread banner of a screen: the promoted app's icon and name, with a button to get it.
 */
public class SpreadBanner extends LinearLayout {
	/**
	 * Holds the last screen's banner, and with it that screen's context.
	 */
	private static SpreadBanner instance;

	private final TextView appName;
	private final ImageView appIcon;

	/**
	 * The banner of that screen; one screen has one.
	 */
	public static synchronized SpreadBanner getInstance(Context context) {
		// A banner belongs to one context. A call from another screen builds a new one rather than
		// reuse a view tied to the old screen.
		if (instance == null || instance.getContext() != context) {
			instance = new SpreadBanner(context);
		}
		return instance;
	}

	private SpreadBanner(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(0xFF303A46);
		// inflate adds the layout's views as children of this banner, so the ids below are found
		// inside it.
		inflate(context, R.layout.spread_banner, this);
		appName = findViewById(R.id.spread_banner_name);
		appIcon = findViewById(R.id.spread_banner_icon);
	}

	public void setAppName(String name) {
		appName.setText(name);
	}

	public void setAppIcon(String url) {
		// Loads in the background; the icon shown now stays until the new one arrives, or for good
		// if it fails.
		SpreadUtil.setImageFromUrl(appIcon, url);
	}

	public void setOnSubmitClickListener(View.OnClickListener listener) {
		findViewById(R.id.spread_banner_submit).setOnClickListener(listener);
	}
}
