// Stands for media3's video-size listener event lambda (onVideoSizeChanged).
package androidx.media3.exoplayer;

public class c0_2 {
    public final androidx.media3.common.b1_2 videoSize;

    public c0_2(androidx.media3.common.b1_2 videoSize) { this.videoSize = videoSize; }
}
