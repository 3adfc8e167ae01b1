/*
 * Drives one notification round trip on a Robolectric-built UnityPlayerActivity.
 * NotifikacijaStandardna schedules an RTC_WAKEUP alarm, and firing that alarm and idling the main
 * looper leads to notification 105 being posted. Sending that notification's content intent starts
 * the activity again, and BrisiSveNotifikacije then clears both a pending alarm and the shown
 * notification. The AlarmManager and NotificationManager shadows are read between the steps, so
 * the order of the calls matters: notification 105 only exists after the alarm fires and the
 * looper has run.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void alarmShowsNotificationWhoseTapOpensTheGameAndAllAreCancelled() throws Exception {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(nm);

        // Taken before the call, so the measured gap can only overstate the delay; the assertion
        // below accepts anything from 60 000 ms up to just under 65 000 ms.
        long now = System.currentTimeMillis();
        activity.NotifikacijaStandardna("Feed me", 105, 60, 5);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        long ahead = alarm.getTriggerAtMs() - now;
        assertTrue("alarm in " + ahead + " ms", ahead >= 60_000 && ahead < 65_000);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());

        // the alarm goes off: Android broadcasts its intent to MyReceiver
        alarms.fireAlarm(alarm);
        // The broadcast's work runs on the main looper, so it is idled before notification 105 is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = notifications.getNotification(105);
        assertNotNull(n);
        assertEquals("Feed me", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The title is not passed in: it must equal the app_name resource, while the text is the
        // first argument.
        assertEquals(activity.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The notification's channel has to exist on the manager, not only be named on the
        // notification.
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));

        // the tap: the content intent starts the (single task) game, which gets it as a new intent
        n.contentIntent.send();
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
        // Cleared so that a click event found below can only come from the new intent, not from
        // the activity's own start.
        ShadowLog.clear();
        controller.newIntent(started);
        // The event name is followed by a space and the Bundle dump, hence the prefix match.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("logEvent notif_hrana_click ")));

        // Schedules again, so that BrisiSveNotifikacije has a pending alarm to cancel as well as
        // notification 105 to remove.
        activity.NotifikacijaStandardna("Feed me", 105, 60, 5);
        activity.BrisiSveNotifikacije("x");
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertNull(notifications.getNotification(105));
    }
}
