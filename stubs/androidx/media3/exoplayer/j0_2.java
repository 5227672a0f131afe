// Stands for media3's ExoPlayerImpl under its shrunk name, with the fields and members the copied
// playback-info update and component listener touch.
package androidx.media3.exoplayer;

import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsCollector;

public class j0_2 {
    /** Stands for media3's ListenerSet of the player (queueEvent/sendEvent by event flag). */
    public static class Listeners {
        public final List events = new ArrayList();

        public void e(int eventFlag, Object event) { events.add(event); }
    }

    /** Stands for media3's Clock: a(looper, callback) = createHandler. */
    public static class Clock {
        public util.HandlerWrapper a(android.os.Looper looper, android.os.Handler.Callback callback) {
            return new util.HandlerWrapper(new android.os.Handler(looper, callback));
        }
    }

    /** The player's clock and application looper. */
    public final Clock w = new Clock();
    public android.os.Looper u = android.os.Looper.getMainLooper();
    public int K;
    public int L;
    public boolean M;
    /** Whether silence skipping is on. */
    public boolean a0;
    public j1_2 h0 = new j1_2();
    public int i0;
    public long j0;
    public final List q = new ArrayList();
    public final androidx.media3.common.o0_2 p = new androidx.media3.common.o0_2();
    public final Listeners n = new Listeners();
    public final AnalyticsCollector t = new AnalyticsCollector();
    public Object H;
    public androidx.media3.common.b1_2 f0;
    public androidx.media3.common.p_2 T;
    public Surface surface;

    /** The current media item index. */
    public int g() { return i0 < 0 ? 0 : i0; }

    /** Publishes a new playback info. */
    public void M(j1_2 info, int timelineChangeReason, boolean positionDiscontinuity, int discontinuityReason,
                  long discontinuityWindowStartPositionUs, int mediaItemTransitionReason, boolean seekProcessed) {
        this.h0 = info;
    }

    /** Sets the video output surface. */
    public void G(Surface surface) { this.surface = surface; }
}
