/*
 * Drives one lock session through the focus_lock channel the way the Dart side would. At each
 * stage it checks the lock service, its foreground notification, the overlay windows and the
 * isLockModeActive reply.
 */
package cn.calvonia.health.lockmode;

import static cn.calvonia.health.lockmode.Lock.FOCUS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.Service;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lock session as the Dart side drives it on the focus_lock channel. */
@RunWith(RobolectricTestRunner.class)
public class LockSessionTest {

    @After
    public void endSession() {
        Lock.close();
    }

    @Test
    public void startIsRefusedWithoutOverlayPermission() {
        // Overlay permission is denied, so startLockMode must answer success false without
        // starting the service or adding any overlay.
        Lock.open(false);
        Map<?, ?> reply = (Map<?, ?>) Lock.value(FOCUS, "startLockMode", Lock.map("isLandscape", false));
        assertEquals(Boolean.FALSE, reply.get("success"));
        assertNull(Lock.service(Lock.SERVICE));
        assertTrue(Lock.overlays().isEmpty());
        assertEquals(Boolean.FALSE, ((Map<?, ?>) Lock.value(FOCUS, "isLockModeActive", null)).get("active"));
    }

    @Test
    public void startShowsTheOverlayInTheForegroundAndStopRemovesIt() {
        Lock.open(true);
        // The update is sent before the start, so the overlay must show a title and time that were
        // set earlier.
        Lock.value(FOCUS, "updateOverlayUi", Lock.map("name", "读书", "remainingSeconds", 90, "totalSeconds", 1500));
        Map<?, ?> reply = (Map<?, ?>) Lock.value(FOCUS, "startLockMode", Lock.map("isLandscape", false));
        assertEquals(Boolean.TRUE, reply.get("success"));
        Service service = Lock.service(Lock.SERVICE);
        assertNotNull(service);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertFalse(Lock.overlays().isEmpty());
        assertTrue(Lock.shows("读书"));
        // 90 remaining seconds reads 01:30; 01:29 is also accepted in case the countdown ticked
        // once before the check.
        assertTrue(Lock.shows("01:30") || Lock.shows("01:29"));
        assertEquals(Boolean.TRUE, ((Map<?, ?>) Lock.value(FOCUS, "isLockModeActive", null)).get("active"));

        reply = (Map<?, ?>) Lock.value(FOCUS, "stopLockMode", null);
        assertEquals(Boolean.TRUE, reply.get("success"));
        // Gives the looper extra time so the overlay windows are removed before the check.
        Lock.idle();
        assertTrue(Lock.overlays().isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
        NotificationManager nm = service.getSystemService(NotificationManager.class);
        // Stopping the session also clears the foreground notification.
        assertEquals(0, shadowOf(nm).getActiveNotifications().length);
        assertEquals(Boolean.FALSE, ((Map<?, ?>) Lock.value(FOCUS, "isLockModeActive", null)).get("active"));
    }

    @Test
    public void updateOverlayUiShowsTitleTimeAndPause() {
        Lock.open(true);
        Lock.value(FOCUS, "startLockMode", Lock.map("isLandscape", false));
        Lock.value(FOCUS, "updateOverlayUi",
                Lock.map("name", "写作业", "remainingSeconds", 600, "totalSeconds", 1200, "paused", true));
        // Delivers any service start the update asked for and drains the looper before the overlay
        // is read.
        Lock.runStartedServices();
        Lock.idle();
        assertTrue(Lock.shows("写作业"));
        // 600 remaining seconds formats as 10:00, and with paused set to true the overlay shows
        // the paused label and the resume button text.
        assertTrue(Lock.shows("10:00"));
        assertTrue(Lock.shows("暂停中"));
        assertTrue(Lock.shows("继续"));
    }
}
