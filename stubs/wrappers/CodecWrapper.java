// Stands for an R8-merged class under the name the media3 copy calls; here only its kind 6,
// media3's SynchronousMediaCodecBufferEnqueuer (input buffers go straight to the codec).
package wrappers;

import android.media.MediaCodec;

import codecs.BufferEnqueuer;

public final class CodecWrapper implements BufferEnqueuer {
    public final int kind;
    public final MediaCodec codec;

    public CodecWrapper(int kind, MediaCodec codec) {
        this.kind = kind;
        this.codec = codec;
    }

    @Override
    public void start() {
    }

    @Override
    public void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
        codec.queueInputBuffer(index, offset, size, presentationTimeUs, flags);
    }

    @Override
    public void flush() {
    }

    @Override
    public void shutdown() {
    }
}
