// Stands for media3's ExoPlayerImplInternal.PlaybackInfoUpdate: a = operation acks, c/d = discontinuity
// flag and reason, e = the playback info.
package androidx.media3.exoplayer;

public class o0_2 {
    public int a;
    public boolean c;
    public int d;
    public Object e;
}
