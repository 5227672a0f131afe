// Stands for media3's AsynchronousMediaCodecAdapter under the shrunk name the copy calls (the
// shrinker put it in a Flutter package): the codec's callbacks run on their own thread; a(...) is
// initialize (configure, start the enqueuer, start the codec).
package io.flutter.plugin.platform;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import codecs.BufferEnqueuer;

import regex.LoudnessCodecController;

public final class e_2 {
    public final MediaCodec codec;
    public final HandlerThread callbackThread;
    public final BufferEnqueuer bufferEnqueuer;
    public final LoudnessCodecController loudnessCodecController;
    private boolean released;

    public e_2(MediaCodec codec, HandlerThread callbackThread, BufferEnqueuer bufferEnqueuer, LoudnessCodecController loudnessCodecController) {
        this.codec = codec;
        this.callbackThread = callbackThread;
        this.bufferEnqueuer = bufferEnqueuer;
        this.loudnessCodecController = loudnessCodecController;
    }

    public static void a(e_2 adapter, MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        adapter.callbackThread.start();
        // The codec callbacks here drop every buffer index, format change and error, unlike
        // media3's adapter, whose callback queues them so the dequeue calls can return them.
        adapter.codec.setCallback(new MediaCodec.Callback() {
            @Override public void onInputBufferAvailable(MediaCodec codec, int index) {}
            @Override public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {}
            @Override public void onError(MediaCodec codec, MediaCodec.CodecException e) {}
            @Override public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {}
        }, new Handler(adapter.callbackThread.getLooper()));
        adapter.codec.configure(format, surface, crypto, flags);
        adapter.bufferEnqueuer.start();
        adapter.codec.start();
        if (adapter.loudnessCodecController != null) adapter.loudnessCodecController.addMediaCodec(adapter.codec);
    }

    public void release() {
        if (released) return;
        released = true;
        try {
            bufferEnqueuer.shutdown();
            if (loudnessCodecController != null) loudnessCodecController.removeMediaCodec(codec);
        } finally {
            codec.release();
            callbackThread.quit();
        }
    }
}
