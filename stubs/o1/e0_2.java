// Stands for media3's SilenceSkippingAudioProcessor under its shrunk name.
package o1;

public final class e0_2 implements h1.l_2 {
    public boolean enabled;
}
