// Stands for androidx.activity's API-36 BackEvent outline (with frame time); the platform here has only
// the four-argument BackEvent, so the frame time is not carried.
package activity;

import android.annotation.TargetApi;
import android.window.BackEvent;

@TargetApi(34)
public final class BackEventFactory {
    private BackEventFactory() {}

    public static BackEvent create(float touchX, float touchY, float progress, int swipeEdge, long frameTimeMillis) {
        return new BackEvent(touchX, touchY, progress, swipeEdge);
    }
}
