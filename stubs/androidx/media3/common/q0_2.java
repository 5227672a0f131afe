// Stands for media3's Timeline: p() = isEmpty, g(uid, period) = getPeriodByUid.
package androidx.media3.common;

public class q0_2 {
    public boolean p() { return true; }

    public o0_2 g(Object periodUid, o0_2 period) { return period; }
}
