// Stands for media3's audio-capabilities value the component listener merges.
package androidx.media3.exoplayer;

public class c_2 {
}
