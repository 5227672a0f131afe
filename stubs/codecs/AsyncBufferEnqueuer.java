// Stands for media3's AsynchronousMediaCodecBufferEnqueuer: input buffers are queued on their own
// handler thread.
package codecs;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.HandlerThread;

public final class AsyncBufferEnqueuer implements BufferEnqueuer {
    private final MediaCodec codec;
    private final HandlerThread thread;
    private Handler handler;

    public AsyncBufferEnqueuer(MediaCodec codec, HandlerThread thread) {
        this.codec = codec;
        this.thread = thread;
    }

    @Override
    public void start() {
        if (handler == null) {
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    @Override
    public void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
        handler.post(() -> codec.queueInputBuffer(index, offset, size, presentationTimeUs, flags));
    }

    @Override
    public void flush() {
        // Drops queued buffers without waiting, unlike media3, which blocks until the thread is
        // idle.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void shutdown() {
        flush();
        if (handler != null) thread.quit();
        handler = null;
    }
}
