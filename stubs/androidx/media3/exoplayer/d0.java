// Stands for media3's ExoPlayerImpl.ComponentListener: a = its player.
package androidx.media3.exoplayer;

public class d0 {
    public final j0_2 a;

    public d0(j0_2 a) { this.a = a; }
}
