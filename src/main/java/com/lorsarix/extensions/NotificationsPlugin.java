/*
 * Schedules local notifications with the alarm service and, when an alarm fires, posts them from
 * this broadcast receiver unless the app is marked as in the foreground. show and cancel use the
 * static activity set by the one-argument constructor, so that constructor must run first; the
 * no-argument constructor serves broadcast delivery. The tag is both the broadcast request code
 * and the notification id, so one tag maps to one pending alarm and one shown notification.
 */
package com.lorsarix.extensions;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import java.util.Calendar;

import org.cocos2dx.cpp.AppActivity;

public class NotificationsPlugin extends BroadcastReceiver {
    private static Activity app;
    public static final int REQUEST_CODE = 0;

    public NotificationsPlugin() {
    }

    public NotificationsPlugin(Activity app) {
        this.app = app;
    }

    protected boolean isAppInForeground(Context context) {
        // Reads a foreground flag stored under a resource string key; if the flag was never
        // written, the default true suppresses every notification.
        SharedPreferences prefs = context.getSharedPreferences("com.skizze.newempire", Context.MODE_PRIVATE);
        return prefs.getBoolean(context.getString(com.skizze.newempire.R.string.app_in_foreground), true);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (isAppInForeground(context)) {
            return;
        }

        int notifyID = intent.getIntExtra("tag", 0);
        String message = intent.getStringExtra("message");
        Intent main = new Intent(context, AppActivity.class);
        main.setAction(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tapping the notification starts AppActivity as a launcher entry, and
        // FLAG_ACTIVITY_NEW_TASK is needed because a receiver context has no activity task.
        PendingIntent contentIntent = PendingIntent.getActivity(context, REQUEST_CODE, main, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(com.skizze.newempire.R.drawable.icon)
                        .setContentTitle(context.getString(com.skizze.newempire.R.string.app_name))
                        .setContentText(message)
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true)
                        .setTicker(message)
                        .setDefaults(Notification.DEFAULT_ALL);
        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(notifyID, mBuilder.build());
    }

    public static void show(String title, int sec, int tag) {
        PendingIntent pIntent = getNotificationIntent(title, tag);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // sec counts from now, so sec 3600 fires one hour after show; RTC_WAKEUP wakes the device
        // at that wall-clock time.
        calendar.add(Calendar.SECOND, sec);

        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pIntent);
    }

    public static void cancel(int tag) {
        // Cancelling works without the message because extras take no part in intent matching; the
        // same component and tag request code find the alarm that show set.
        PendingIntent pIntent = getNotificationIntent(null, tag);
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pIntent);
    }

    private static PendingIntent getNotificationIntent(String title, int tag) {
        Intent intent = new Intent(app, NotificationsPlugin.class);
        intent.putExtra("tag", tag);
        intent.putExtra("message", title);
        // FLAG_UPDATE_CURRENT lets a repeated show with the same tag update the message of the
        // existing pending intent, and the alarm set with it replaces the earlier one.
        return PendingIntent.getBroadcast(app, tag, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
