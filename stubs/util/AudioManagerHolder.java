// Stands for media3's AudioManagerCompat readiness latch.
package util;

import java.util.concurrent.CountDownLatch;

public class AudioManagerHolder {
    public final CountDownLatch ready = new CountDownLatch(1);

    public void markReady() { ready.countDown(); }
}
