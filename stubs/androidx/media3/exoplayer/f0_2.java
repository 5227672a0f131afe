// Stands for media3's ExoPlayerImpl.MediaSourceHolderSnapshot: b = its timeline.
package androidx.media3.exoplayer;

public class f0_2 {
    public androidx.media3.common.q0_2 b;
}
