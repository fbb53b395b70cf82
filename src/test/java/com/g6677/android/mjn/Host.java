package com.g6677.android.mjn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host's part that Robolectric leaves to the launcher and the tests.
 */
public class Host {
	/**
	 * Plays what every real device has: OpenGL ES 2.0 and a certificate that signs the app.
	 */
	public static void playDevice(Context ctx) {
		ConfigurationInfo info = new ConfigurationInfo();
		// Major version in the high 16 bits, minor in the low 16 bits, so 0x20000 is 2.0.
		info.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
		// Gives the package exactly one signature, so code that reads signatures[0] finds an
		// entry.
		shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).signatures =
				new Signature[] {new Signature("30820122")};
	}

	/**
	 * Lets ms pass, in real time for the app's own threads and on the main looper's clock.
	 */
	public static void run(long ms) throws InterruptedException {
		// 50 ms steps: sleeping lets the app's real threads run, and idling moves the main
		// looper's clock to run what they posted. 200 ms is four steps, and ms rounds up to a
		// whole step.
		for (long passed = 0; passed < ms; passed += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/**
	 * The activity that activity asks for within ms, or null.
	 */
	public static Intent nextStartedActivity(Activity activity, long ms) throws InterruptedException {
		// <= gives ms itself one last check; e.g. ms=100 checks at 0, 50 and 100 ms.
		for (long passed = 0; passed <= ms; passed += 50) {
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			run(50);
		}
		return null;
	}

	/**
	 * A picked photo, as a gallery answers: the columns asked for, or all, its path in the media
	 * DATA column; a photo shared by another app has no such column, a deleted one no row.
	 */
	public static class Photos extends ContentProvider {
		public static final String PATH = "/sdcard/DCIM/picked.png";

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The column order is fixed. retainAll keeps that order and drops columns not asked
			// for, so unknown projection names are ignored.
			List<String> columns = new ArrayList<String>(Arrays.asList("_id", "_display_name", "_data"));
			if (projection != null) {
				columns.retainAll(Arrays.asList(projection));
			}
			// A path under /shared plays a photo from another app, which has no _data column.
			if (uri.getPath().startsWith("/shared")) {
				columns.remove("_data");
			}
			MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
			// Under /deleted the cursor has its columns but no row.
			if (!uri.getPath().startsWith("/deleted")) {
				MatrixCursor.RowBuilder row = cursor.newRow();
				for (String column : columns) {
					// _data gets PATH, _id gets 1, and any other column gets the display name.
					row.add(column.equals("_data") ? PATH : column.equals("_id") ? 1 : "picked.png");
				}
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
