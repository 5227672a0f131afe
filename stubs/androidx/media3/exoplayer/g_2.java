// Stands for a media3 player internal under its shrunk name: a holder whose d counts its users.
package androidx.media3.exoplayer;

public class g_2 {
    public int d;
}
