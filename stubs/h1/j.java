// Stands for media3's AudioProcessor.AudioFormat under its shrunk name: e = NOT_SET.
package h1;

public final class j {
    public static final j e = new j(-1, -1, -1);

    public final int sampleRate;
    public final int channelCount;
    public final int encoding;

    public j(int sampleRate, int channelCount, int encoding) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.encoding = encoding;
    }
}
