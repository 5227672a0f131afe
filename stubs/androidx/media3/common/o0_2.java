// Stands for media3's Timeline.Period: e = position in window (us).
package androidx.media3.common;

public class o0_2 {
    public long e;
}
