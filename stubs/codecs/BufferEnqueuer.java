// Stands for media3's MediaCodecBufferEnqueuer (how input buffers reach the codec).
package codecs;

public interface BufferEnqueuer {
    void start();

    void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags);

    void flush();

    void shutdown();
}
