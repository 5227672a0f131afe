// Stands for media3's PlaylistTimeline: i = the per-holder timelines.
package androidx.media3.exoplayer;

public class o1_2 extends androidx.media3.common.q0_2 {
    public androidx.media3.common.q0_2[] i = new androidx.media3.common.q0_2[0];

    @Override public boolean p() { return i.length == 0; }
}
