/*
 * Checks updateOverlaySkin on a running lock: an isLandscape flag turns the overlay window's
 * screen orientation, and an image path puts a visible image at the back of the overlay. Looper
 * time runs after each call so the change reaches the window before it is read.
 */
package cn.calvonia.health.lockmode;

import static cn.calvonia.health.lockmode.Lock.FOCUS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** updateOverlaySkin turns the overlay or puts a skin image behind it. */
@RunWith(RobolectricTestRunner.class)
public class OverlaySkinTest {

    @After
    public void endSession() {
        Lock.close();
    }

    private static int orientation() {
        // Reads the orientation from the layout parameters of the newest overlay window.
        return ((WindowManager.LayoutParams) Lock.overlay().getLayoutParams()).screenOrientation;
    }

    /** The skin image: the image view at the back of the overlay window. */
    private static ImageView skin() {
        View overlay = Lock.overlay();
        assertNotNull(overlay);
        // When a skin is present, it is the overlay root's first child and is drawn behind the
        // rest.
        View back = ((ViewGroup) overlay).getChildAt(0);
        return back instanceof ImageView ? (ImageView) back : null;
    }

    @Test
    public void skinUpdateTurnsTheOverlayAndShowsTheSkin() {
        Lock.open(true);
        Lock.value(FOCUS, "startLockMode", Lock.map("isLandscape", false));
        Lock.activity.pause().stop();
        Lock.advance(1000);
        // Started with isLandscape false, the overlay asks for portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, orientation());

        Map<?, ?> reply = (Map<?, ?>) Lock.value(FOCUS, "updateOverlaySkin",
                Lock.map("skinBigImage", "", "isLandscape", true));
        assertEquals(Boolean.TRUE, reply.get("success"));
        Lock.advance(3000);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, orientation());

        // This call has no isLandscape key, and the overlay stays landscape.
        reply = (Map<?, ?>) Lock.value(FOCUS, "updateOverlaySkin", Lock.map("skinBigImage", "matrix/radio1.png"));
        assertEquals(Boolean.TRUE, reply.get("success"));
        Lock.advance(500);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, orientation());
        ImageView skin = skin();
        assertNotNull(skin);
        assertEquals(View.VISIBLE, skin.getVisibility());
        // The image has loaded, so the view has a drawable.
        assertNotNull(skin.getDrawable());
    }
}
