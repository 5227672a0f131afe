// Stands for media3's DecoderCounters.
package androidx.media3.exoplayer;

public class d_2 {
}
