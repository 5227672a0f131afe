// Stands for media3's ExoPlayerImpl device-id change listener under its shrunk name: it keeps the
// device id the context reports.
package androidx.media3.exoplayer;

import java.util.function.IntConsumer;

public final class h0_2 implements IntConsumer {
    public final Object owner;
    public volatile int deviceId;

    public h0_2(Object owner) {
        this.owner = owner;
    }

    @Override
    public void accept(int deviceId) {
        this.deviceId = deviceId;
    }
}
