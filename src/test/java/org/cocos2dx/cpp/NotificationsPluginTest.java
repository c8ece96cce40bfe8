/*
 * Checks NotificationsPlugin through Robolectric's alarm and notification shadows. show schedules
 * an RTC_WAKEUP alarm whose broadcast to NotificationsPlugin carries the message and tag, and
 * cancel removes it. A fired alarm posts a notification under the tag only after the activity has
 * paused and written the foreground flag false.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lorsarix.extensions.NotificationsPlugin;
import com.skizze.newempire.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

public class NotificationsPluginTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

    private void fireAlarm() throws Exception {
        // Sends the alarm's PendingIntent by hand, as AlarmManager would at the trigger time, then
        // idles the main looper so the receiver runs.
        alarms.peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showSchedulesTheAlarmAndCancelRemovesIt() {
        start();
        // due is taken before show, so the trigger time can be a little later; the 2000 ms
        // tolerance covers that.
        long due = System.currentTimeMillis() + 60_000;
        NotificationsPlugin.show("Come back", 60, 7);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(due, alarm.getTriggerAtMs(), 2000);
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationsPlugin.class.getName(), broadcast.getComponent().getClassName());
        // The default of 0 makes a missing tag fail instead of matching.
        assertEquals(7, broadcast.getIntExtra("tag", 0));
        assertEquals("Come back", broadcast.getStringExtra("message"));
        NotificationsPlugin.cancel(7);
        // Cancelling with the same tag finds the alarm, so the tag alone identifies it.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void dueNotificationIsPostedOnlyInTheBackground() throws Exception {
        ActivityController<AppActivity> controller = start();
        NotificationsPlugin.show("Come back", 60, 7);
        fireAlarm();
        // start() leaves the activity resumed with the flag true, so the fired alarm posts
        // nothing.
        assertNull(notifications.getNotification(7));

        // Pausing writes the flag false, so the same alarm, fired again, now posts under id 7.
        controller.pause();
        fireAlarm();
        Notification notification = notifications.getNotification(7);
        assertEquals(context.getString(R.string.app_name), shadowOf(notification).getContentTitle());
        assertEquals("Come back", shadowOf(notification).getContentText());
        // FLAG_AUTO_CANCEL dismisses the notification on a tap, and its content intent opens
        // AppActivity.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(AppActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Showing again with tag 7 must carry the new message to the next fired alarm, and the
        // notification with id 7 is overwritten.
        NotificationsPlugin.show("Hello again", 90, 7);
        fireAlarm();
        assertEquals("Hello again", shadowOf(notifications.getNotification(7)).getContentText());
    }
}
