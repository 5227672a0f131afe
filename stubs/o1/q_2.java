// Stands for media3's DefaultAudioSink.StreamEventCallbackV29 callback under its shrunk name: it
// records that the offloaded track wants more data.
package o1;

import android.media.AudioTrack;

public final class q_2 extends AudioTrack.StreamEventCallback {
    public final Object owner;
    public volatile boolean dataRequested;

    public q_2(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onDataRequest(AudioTrack track, int size) {
        dataRequested = true;
    }

    @Override
    public void onTearDown(AudioTrack track) {
        dataRequested = false;
    }
}
