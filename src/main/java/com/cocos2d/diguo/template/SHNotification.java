package com.cocos2d.diguo.template;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.g6677.android.mjn.PubShareService;

/**
 * Shows a reminder when its alarm fires: the app's name, the "contentNotification" text, under
 * the "idNotification" id; tapping it opens the app.
 */
public class SHNotification extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Defaults to 0 when the extra is missing. The same id is the PendingIntent request code
        // and the notification id, so cancelNotification(id) removes this one.
        int id = intent.getIntExtra("idNotification", 0);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // FLAG_UPDATE_CURRENT reuses the pending intent already held under this id and updates it,
        // instead of making a second one.
        PendingIntent pi = PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(intent.getStringExtra("contentNotification"))
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build();
        // Notifying again under an id already showing replaces that notification rather than
        // adding another.
        notificationManager(context).notify(id, notification);
    }

    /**
     * Takes the notification under that id away; the context is the running game screen.
     */
    public static void cancelNotification(int id) {
        // Works only while the game handler is a Context; the cast fails otherwise.
        notificationManager((Context) PubShareService.getInstance().getGameHandler()).cancel(id);
    }

    private static NotificationManager notificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
