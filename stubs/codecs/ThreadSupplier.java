// Stands for the Guava Supplier<HandlerThread> that media3's AsynchronousMediaCodecAdapter.Factory
// asks for its callback and queueing threads.
package codecs;

import android.os.HandlerThread;

public interface ThreadSupplier {
    HandlerThread get();
}
