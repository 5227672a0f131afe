// Stands for media3's listener-event lambda for a skip-silence change (onSkipSilenceEnabledChanged).
package androidx.media3.exoplayer;

public class t_2 {
    public final boolean enabled;
    public final int kind;

    public t_2(boolean enabled, int kind) {
        this.enabled = enabled;
        this.kind = kind;
    }
}
