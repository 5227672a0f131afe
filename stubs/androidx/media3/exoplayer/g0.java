// Stands for an R8 API-outline class around android.window.BackEvent (API 34).
package androidx.media3.exoplayer;

import android.annotation.TargetApi;
import android.window.BackEvent;

@TargetApi(34)
public final class g0 {
    private g0() {}

    /** The outlined API-level check; nothing to do. */
    public static void g() {}

    public static BackEvent f(int swipeEdge, float touchX, float touchY, float progress) {
        return new BackEvent(touchX, touchY, progress, swipeEdge);
    }
}
