// Stands for a media3 notification callback that a merged runnable constructor takes and drops.
package androidx.media3.exoplayer;

public class e_2 {
}
