// Stands for media3's PlaybackInfo: a = timeline, b = period id, d = requested content position, s = position.
package androidx.media3.exoplayer;

import source.MediaPeriodId;

public class j1_2 {
    public androidx.media3.common.q0_2 a = new androidx.media3.common.q0_2();
    public MediaPeriodId b = new MediaPeriodId(null);
    public long d;
    public long s;
}
