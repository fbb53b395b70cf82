package com.g6677.android.mjn;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cocos2d.diguo.template.SHNotification;

import java.util.Calendar;

/**
 * The bridge between the game's native code and Java: the native methods are the game's side;
 * the others are what native code asks of Java, in the running game screen's context.
 */
public class DDJni {
	public static native void removeAD();

	public static native void videoDismiss(int type);

	public static native void receivedRewardFromBee7(int amount);

	public static native void didCloseRewardFromBee7(int type);

	public static native void nativePhotoIsPickedWithData(String path);

	/**
	 * Schedules the reminder under id 2, seconds from now; SHNotification titles it with the app's name.
	 */
	public static void setOpenAppNotification(String title, String body, int seconds) {
		// The game handler must be a Context for this cast; it is the context of the alarm and of
		// the intent.
		Context ctx = (Context) PubShareService.getInstance().getGameHandler();
		Intent intent = new Intent(ctx, SHNotification.class);
		intent.putExtra("contentNotification", body);
		// Id 2 is both this extra and the request code below, so cancelLocalNotification(2) finds
		// this alarm.
		intent.putExtra("idNotification", 2);
		// Scheduling again with the same request code and FLAG_UPDATE_CURRENT updates this pending
		// intent's text. AlarmManager.set with the same pending intent replaces the earlier alarm
		// instead of adding a second.
		PendingIntent pi = PendingIntent.getBroadcast(ctx, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.SECOND, seconds);
		// RTC does not wake the device; a reminder that falls due while the device sleeps fires at
		// the next wake.
		am.set(AlarmManager.RTC, cal.getTimeInMillis(), pi);
	}

	/**
	 * Cancels the reminder under that id: its alarm and its notification.
	 */
	public static void cancelLocalNotification(int id) {
		Context ctx = (Context) PubShareService.getInstance().getGameHandler();
		// FLAG_NO_CREATE returns null instead of making a new one. Extras don't count when intents
		// are matched, so this bare Intent finds the one scheduled with extras.
		PendingIntent pi = PendingIntent.getBroadcast(ctx, id, new Intent(ctx, SHNotification.class),
				PendingIntent.FLAG_NO_CREATE);
		if (pi != null) {
			((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).cancel(pi);
			pi.cancel();
		}
		// Runs even when no alarm was pending, so a reminder already on screen is taken away too.
		SHNotification.cancelNotification(id);
	}
}
