// Stands for media3's Format.
package androidx.media3.common;

public class p_2 {
}
