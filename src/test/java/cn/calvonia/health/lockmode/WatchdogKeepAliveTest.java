/*
 * Checks two background pieces. The first is a watchdog alarm, scheduled while lock mode runs,
 * that restarts the lock service after Android kills it and is cancelled when the session stops.
 * The second is the keep-alive foreground service, driven on the permission_settings channel,
 * whose notification shows the title and remaining time. fireWatchdog plays the alarm by hand: it
 * reads the broadcast intent from the scheduled PendingIntent and calls the receiver that intent
 * names.
 */
package cn.calvonia.health.lockmode;

import static cn.calvonia.health.lockmode.Lock.FOCUS;
import static cn.calvonia.health.lockmode.Lock.SETTINGS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** The watchdog alarm and the keep-alive notification. */
@RunWith(RobolectricTestRunner.class)
public class WatchdogKeepAliveTest {

    @After
    public void endSession() {
        Lock.close();
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf(Lock.app().getSystemService(AlarmManager.class));
    }

    /** Fires the next watchdog alarm: Android hands its broadcast to the receiver it names. */
    private static void fireWatchdog() throws Exception {
        // Takes the next alarm without removing it, and fails if starting lock mode scheduled
        // none.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertNotNull("no watchdog alarm", alarm);
        PendingIntent operation = alarm.operation;
        assertTrue(operation.isBroadcast());
        Intent intent = shadowOf(operation).getSavedIntent();
        // Builds the receiver from the class name in the intent's component, the way Android
        // delivers an explicit broadcast.
        BroadcastReceiver receiver = (BroadcastReceiver) Lock.type(intent.getComponent().getClassName())
                .getDeclaredConstructor().newInstance();
        receiver.onReceive(Lock.app(), intent);
        Lock.idle();
    }

    @Test
    public void watchdogRestartsAKilledServiceAndEndsWithTheSession() throws Exception {
        Lock.open(true);
        Lock.value(FOCUS, "startLockMode", Lock.map("isLandscape", false));
        assertFalse(alarms().getScheduledAlarms().isEmpty());

        // Android kills the service; its own relaunch does not get through.
        Lock.kill(Lock.SERVICE);
        Lock.advance(3000);
        // Empties the queue of started services, so any restart the program requested on its own
        // is never delivered and only the watchdog can bring the service back.
        while (shadowOf(Lock.app()).getNextStartedService() != null) { }
        assertTrue(Lock.overlays().isEmpty());

        fireWatchdog();
        // Peeks rather than takes, so the restart intent stays queued for runStartedServices to
        // deliver.
        Intent restart = shadowOf(Lock.app()).peekNextStartedService();
        assertNotNull(restart);
        assertEquals(Lock.SERVICE, restart.getComponent().getClassName());
        Lock.runStartedServices();
        assertNotNull(Lock.service(Lock.SERVICE));
        // The restarted service brings the overlay back.
        assertFalse(Lock.overlays().isEmpty());

        Lock.value(FOCUS, "stopLockMode", null);
        Lock.advance(3000);
        // Stopping the session cancels the watchdog alarm.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void keepAliveNotificationStartsCountsAndStops() {
        Lock.open(true);
        NotificationManager nm = Lock.app().getSystemService(NotificationManager.class);
        assertEquals(Boolean.TRUE, Lock.value(SETTINGS, "startFocusKeepAlive",
                Lock.map("title", "背单词", "remainingSeconds", 300, "totalSeconds", 600)));
        assertNotNull(Lock.service(Lock.KEEP_ALIVE));
        assertEquals(Boolean.TRUE, Lock.value(SETTINGS, "isFocusKeepAliveRunning", null));
        // The keep-alive notification is posted under id 10001.
        Notification n = shadowOf(nm).getNotification(10001);
        assertNotNull(n);
        assertEquals("背单词", shadowOf(n).getContentTitle().toString());
        // 300 remaining seconds shows as 05:00; the content text doubles as the failure message.
        assertTrue(shadowOf(n).getContentText().toString(), shadowOf(n).getContentText().toString().contains("05:00"));

        assertEquals(Boolean.TRUE, Lock.value(SETTINGS, "updateFocusKeepAlive",
                Lock.map("title", "背单词", "remainingSeconds", 61, "totalSeconds", 600)));
        n = shadowOf(nm).getNotification(10001);
        // An update to 61 seconds replaces the text of the same notification with 01:01.
        assertTrue(shadowOf(n).getContentText().toString(), shadowOf(n).getContentText().toString().contains("01:01"));

        assertEquals(Boolean.TRUE, Lock.value(SETTINGS, "stopFocusKeepAlive", null));
        // Delivers the stop the program asked for; after that, no notification is left under
        // 10001.
        Lock.runStartedServices();
        assertEquals(null, shadowOf(nm).getNotification(10001));
    }
}
