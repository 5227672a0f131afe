/*
 * Checks that lock mode covers whatever app is in front unless the app is whitelisted or was
 * launched through the lock's own whitelist or dialer calls. Each test opens the app through Lock,
 * starts lock mode on the focus channel and sends the app's activity to the background. It then
 * fakes other apps coming to the front by adding usage events and running the main looper forward.
 * The assertions read the overlay window's layout width: 1 means the front app is let through, and
 * any other width, including 0 when no overlay exists, means it is not.
 */
package cn.calvonia.health.lockmode;

import static cn.calvonia.health.lockmode.Lock.FOCUS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowUsageStatsManager;

/** With another app in front the overlay covers the screen; a whitelisted app gets through. */
@RunWith(RobolectricTestRunner.class)
public class BlockingTest {

    /**
     * Runs after every test so that a running lock session and queued Dart answers do not carry
     * into the next test.
     */
    @After
    public void endSession() {
        Lock.close();
    }

    /**
     * Sleeps on the wall clock, not on the looper's clock, for places where the program's timing
     * follows System.currentTimeMillis.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of swallowing it, so the test thread still
            // reports the interruption.
            Thread.currentThread().interrupt();
        }
    }

    /** The user opens an app: the system records it as resumed. */
    private static void bringToFront(String pkg) {
        // Keeps successive events at least 50 ms apart on the wall clock, so each new resume
        // carries a later timestamp than the one before.
        sleep(50);
        UsageStatsManager usm = Lock.app().getSystemService(UsageStatsManager.class);
        // The event is stamped with the current wall-clock time, so the program sees it as the
        // latest resume when it next reads usage events.
        shadowOf(usm).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(pkg).setClass(pkg + ".Main")
                .setTimeStamp(System.currentTimeMillis())
                .setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());
        // Runs 1.5 s of looper time so the program's checks see the new event before the test
        // asserts.
        Lock.advance(1500);
    }

    /**
     * From the recents screen: Android records the app in front paused and the other one resumed. The
     * pause is stamped half a second back, so that every pass sees the leave through the background too.
     */
    private static void switchStraight(String from, String to) {
        // Stamped 500 ms before now, the pause always lands before the resume that bringToFront
        // adds, which is stamped at least 50 ms after this call.
        shadowOf(Lock.app().getSystemService(UsageStatsManager.class)).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(from).setClass(from + ".Main").setTimeStamp(System.currentTimeMillis() - 500)
                .setEventType(UsageEvents.Event.ACTIVITY_PAUSED).build());
        bringToFront(to);
    }

    private static int overlayWidth() {
        View overlay = Lock.overlay();
        // Returns 0 when no overlay window exists, so callers can compare against 1 without a null
        // check.
        return overlay == null ? 0 : overlay.getLayoutParams().width;
    }

    private static void grantUsageAccess() {
        // Allows usage-stats access for this uid and package; without it the program has no usage
        // events to read.
        shadowOf(Lock.app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), Lock.app().getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** An app installed on the device with a launcher entry. */
    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(Lock.app().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(Lock.app().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // With the launcher activity and its MAIN/LAUNCHER filter in place, a launch intent for
        // the package resolves; a package left out, such as com.example.absent below, has nothing
        // to launch.
        shadowOf(Lock.app().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void otherAppsAreCoveredAndWhitelistedOnesPass() {
        Lock.open(true);
        grantUsageAccess();
        Lock.value(FOCUS, "syncWhitelist", Lock.map("packageNames", "com.example.reader"));
        Lock.value(FOCUS, "startLockMode", Lock.map("isLandscape", false));
        // Moves the app's own activity to the background so another app can be in front.
        Lock.activity.pause().stop();

        bringToFront("com.example.game");
        // A game that is not on the whitelist stays covered.
        assertNotEquals(1, overlayWidth());

        bringToFront("com.example.reader");
        // The reader is on the synced whitelist, so the overlay shrinks to width 1.
        assertEquals(1, overlayWidth());
    }

    @Test
    public void dialerAndLaunchedWhitelistAppPass() {
        install("com.example.notes");
        Lock.open(true);
        grantUsageAccess();
        Lock.value(FOCUS, "startLockMode", Lock.map("isLandscape", false));
        Lock.activity.pause().stop();
        bringToFront("com.example.game");
        assertNotEquals(1, overlayWidth());

        // The notes app is installed with a launcher entry but is not on the whitelist; launching
        // it through the lock is what lets it through.
        Map<?, ?> reply = (Map<?, ?>) Lock.value(FOCUS, "launchWhitelistApp", Lock.map("packageName", "com.example.notes"));
        assertEquals(Boolean.TRUE, reply.get("success"));
        assertEquals("已打开", reply.get("message"));
        // The reply alone is not enough: the activity that was actually started must target the
        // requested package.
        Intent launch = shadowOf(Lock.app()).getNextStartedActivity();
        assertEquals("com.example.notes", launch.getComponent().getPackageName());
        bringToFront("com.example.notes");
        // Even after 16 s of looper time, the launched app is still let through.
        Lock.advance(16000);
        assertEquals(1, overlayWidth());
        reply = (Map<?, ?>) Lock.value(FOCUS, "launchWhitelistApp", Lock.map("packageName", "com.example.absent"));
        // An uninstalled package cannot be launched, so the reply reports failure.
        assertEquals(Boolean.FALSE, reply.get("success"));

        bringToFront("com.example.game");
        // Coming back to a blocked app covers the screen again.
        assertNotEquals(1, overlayWidth());

        reply = (Map<?, ?>) Lock.value(FOCUS, "launchDialer", null);
        assertEquals(Boolean.TRUE, reply.get("success"));
        Intent dial = shadowOf(Lock.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        bringToFront("com.android.dialer");
        // The dialer stays let through after the 2.5 s hide, which runs on the wall clock.
        sleep(2600);
        // After the wall-clock sleep, another second of looper time lets the program's looper-side
        // checks run.
        Lock.advance(1000);
        assertEquals(1, overlayWidth());
    }

    @Test
    public void switchingStraightFromALetThroughAppToABlockedOneCoversIt() {
        // Both blocked targets are installed with launcher entries.
        install("com.example.game");
        install("com.example.map");
        Lock.open(true);
        grantUsageAccess();
        Lock.value(FOCUS, "syncWhitelist", Lock.map("packageNames", "com.example.reader,com.example.notes"));
        Lock.value(FOCUS, "startLockMode", Lock.map("isLandscape", false));
        Lock.activity.pause().stop();
        bringToFront("com.example.reader");
        assertEquals(1, overlayWidth());
        // Leaving a whitelisted app for a blocked one straight from recents, with no launcher in
        // between, must still cover the screen.
        switchStraight("com.example.reader", "com.example.game");
        assertNotEquals(1, overlayWidth());

        Lock.value(FOCUS, "launchDialer", null);
        bringToFront("com.android.dialer");
        sleep(2600);
        Lock.advance(1000);
        assertEquals(1, overlayWidth());
        // The same holds for the dialer, which launchDialer had let through.
        switchStraight("com.android.dialer", "com.example.map");
        assertNotEquals(1, overlayWidth());
    }

    @Test
    public void whitelistPanelOpensOnTheOverlayAndCloses() {
        Lock.open(true);
        Lock.value(FOCUS, "syncWhitelist", Lock.map("packageNames", "com.example.reader"));
        Lock.value(FOCUS, "startLockMode", Lock.map("isLandscape", false));
        // No usage access is granted here, because the panel is driven only by channel calls while
        // the overlay shows.
        assertFalse(Lock.shows("白名单目录"));

        Map<?, ?> reply = (Map<?, ?>) Lock.value(FOCUS, "openOverlayWhitelist", null);
        assertEquals(Boolean.TRUE, reply.get("success"));
        assertTrue(Lock.shows("白名单目录"));
        // The panel lists the package names from the synced whitelist.
        assertTrue(Lock.shows("com.example.reader"));

        reply = (Map<?, ?>) Lock.value(FOCUS, "dismissOverlayPanels", null);
        assertEquals(Boolean.TRUE, reply.get("success"));
        // Dismissing the panel removes its heading from every overlay window.
        assertFalse(Lock.shows("白名单目录"));
    }
}
