package cn.calvonia.health.lockmode;

import static cn.calvonia.health.lockmode.Lock.FOCUS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowUsageStatsManager;

/** With another app in front the overlay covers the screen; a whitelisted app gets through. */
@RunWith(RobolectricTestRunner.class)
public class BlockingTest {

    @After
    public void endSession() {
        Lock.close();
    }

    /** The user opens an app: the system records it as resumed. */
    private static void bringToFront(String pkg) {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        UsageStatsManager usm = Lock.app().getSystemService(UsageStatsManager.class);
        shadowOf(usm).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(pkg).setClass(pkg + ".Main")
                .setTimeStamp(System.currentTimeMillis())
                .setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());
        Lock.advance(1500);
    }

    private static int overlayWidth() {
        View overlay = Lock.overlay();
        return overlay == null ? 0 : overlay.getLayoutParams().width;
    }

    @Test
    public void otherAppsAreCoveredAndWhitelistedOnesPass() {
        Lock.open(true);
        shadowOf(Lock.app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), Lock.app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        Lock.value(FOCUS, "syncWhitelist", Lock.map("packageNames", "com.example.reader"));
        Lock.value(FOCUS, "startLockMode", Lock.map("isLandscape", false));
        Lock.activity.pause().stop();

        bringToFront("com.example.game");
        assertNotEquals(1, overlayWidth());

        bringToFront("com.example.reader");
        assertEquals(1, overlayWidth());
    }
}
