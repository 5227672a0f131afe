/*
 * Holds a snapshot of a back gesture copied from a NavigationEvent: touch position, progress,
 * swipe edge and frame time. toBackEvent turns it into a platform BackEvent and chooses how to
 * build it by API level, while toString prints all five fields.
 */
package activity;

import android.os.Build;
import android.window.BackEvent;

import androidx.media3.exoplayer.g0;

import navigation.NavigationEvent;

public final class BackEventCompat {
    public final float progress;
    public final long frameTimeMillis;
    public final float touchX;
    public final float touchY;
    public final int swipeEdge;

    public BackEventCompat(NavigationEvent navigationEvent) {
        // getClass is a null check, so a null event fails at once instead of partway through
        // copying.
        navigationEvent.getClass();
        float f = navigationEvent.touchX;
        float f2 = navigationEvent.touchY;
        float f3 = navigationEvent.progress;
        int i = navigationEvent.swipeEdge;
        long j = navigationEvent.frameTimeMillis;
        this.touchX = f;
        this.touchY = f2;
        this.progress = f3;
        this.swipeEdge = i;
        this.frameTimeMillis = j;
    }

    public final BackEvent toBackEvent() {
        // Only API 36 and above pass the frame time along. The older path gets only the edge,
        // position and progress, so frameTimeMillis is dropped there.
        if (Build.VERSION.SDK_INT >= 36) {
            g0.g();
            return BackEventFactory.create(this.touchX, this.touchY, this.progress, this.swipeEdge, this.frameTimeMillis);
        }
        g0.g();
        return g0.f(this.swipeEdge, this.touchX, this.touchY, this.progress);
    }

    @Override
    public final String toString() {
        return "BackEventCompat(touchX=" + this.touchX + ", touchY=" + this.touchY + ", progress=" + this.progress + ", swipeEdge=" + this.swipeEdge + ", frameTimeMillis=" + this.frameTimeMillis + ')';
    }
}
