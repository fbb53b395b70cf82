/*
 * A modal dialog built from the spread_dialog layout that shows one promoted app. The caller fills
 * in its name, description and icon through the setters and wires the confirm and cancel buttons.
 * Those buttons are the only way out, since back and outside taps are refused.
 */
package com.g6677.game.spread;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.g6677.android.mjn.R;
import com.g6677.spread.util.SpreadUtil;

/**
 * The new-style spread alert: the promoted app's icon, name and description, with a confirm
 * and a cancel button. Only its buttons close it.
 */
public class SpreadDialog extends Dialog {
	private final TextView appName;
	private final TextView descText;
	private final ImageView appIcon;

	public SpreadDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.spread_dialog);
		// Refuses the back key and outside taps, so a listener set through the two button setters
		// has to dismiss the dialog itself.
		setCancelable(false);
		appName = findViewById(R.id.spread_dialog_name);
		descText = findViewById(R.id.spread_dialog_desc);
		appIcon = findViewById(R.id.spread_dialog_icon);
	}

	public void setAppName(String name) {
		appName.setText(name);
	}

	public void setDescText(String text) {
		descText.setText(text);
	}

	/**
	 * The icon loads off the main thread and appears later; until then the layout's own image
	 * stays.
	 */
	public void setAppIcon(String url) {
		SpreadUtil.setImageFromUrl(appIcon, url);
	}

	public void setOnClickListener(View.OnClickListener listener) {
		findViewById(R.id.spread_dialog_confirm).setOnClickListener(listener);
	}

	public void setCancelOnClickListener(View.OnClickListener listener) {
		findViewById(R.id.spread_dialog_cancel).setOnClickListener(listener);
	}
}
