// Stands for media3's VideoSize.
package androidx.media3.common;

public class b1_2 {
}
