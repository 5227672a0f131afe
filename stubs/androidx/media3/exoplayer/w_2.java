// Stands for a media3 state-update function (old state to new state).
package androidx.media3.exoplayer;

public interface w_2 {
    Object apply(Object state);
}
