package com.g6677.spread.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SpreadUtil {
	private static final String DISPLAY_INFO_PREFERENCES = "spread_display_info";

	private static ProgressDialog loadingIndicator;

	public static String getAppID(Context ctx) {
		// The app id sent to the spread server is the package name.
		return ctx.getPackageName();
	}

	public static boolean checkApkExist(Context ctx, String packageName) {
		try {
			ctx.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Opens the URL with the app that handles it; nothing opens when there is none.
	 */
	public static void openApp(String url, Context ctx) {
		// Any failure is swallowed: no activity for the URL, a null url, or a non-Activity context
		// without FLAG_ACTIVITY_NEW_TASK.
		try {
			ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
		}
	}

	public static void showLoadingIndicatorInView(Context ctx, String title, String message) {
		// Holds one indicator at a time; dismiss the current one before showing another.
		loadingIndicator = ProgressDialog.show(ctx, title, message);
	}

	public static void dismissLoadingIndicatorFromView(Context ctx) {
		if (loadingIndicator != null) {
			loadingIndicator.dismiss();
			loadingIndicator = null;
		}
	}

	/**
	 * Counts one more showing of the app's alert of that type.
	 */
	public static void saveDisplayInfoWithAppIDAndAlertType(String appID, String alertType, Context ctx) {
		// The key is alertType + "_" + appID, e.g. "1_pkg". apply updates memory at once, so
		// getDisplayCount right after sees the new count.
		ctx.getSharedPreferences(DISPLAY_INFO_PREFERENCES, Context.MODE_PRIVATE).edit()
				.putInt(alertType + "_" + appID, getDisplayCount(appID, alertType, ctx) + 1).apply();
	}

	public static int getDisplayCount(String appID, String alertType, Context ctx) {
		return ctx.getSharedPreferences(DISPLAY_INFO_PREFERENCES, Context.MODE_PRIVATE)
				.getInt(alertType + "_" + appID, 0);
	}

	/**
	 * Loads the image at the URL off the main thread, then shows it in the view; until then, and
	 * when it can't be had, the view keeps the image it has.
	 */
	public static void setImageFromUrl(final ImageView view, final String url) {
		new Thread() {
			@Override
			public void run() {
				try (InputStream in = new URL(url).openStream()) {
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					// A stream that is not a decodable image yields null, which leaves the view
					// unchanged.
					if (bitmap != null) {
						// setImageBitmap has to run on the main thread.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								view.setImageBitmap(bitmap);
							}
						});
					}
				} catch (IOException e) {
					// A malformed URL lands here too, since MalformedURLException extends
					// IOException.
					Log.w("SpreadUtil", "icon " + url + ": " + e);
				}
			}
		}.start();
	}
}
