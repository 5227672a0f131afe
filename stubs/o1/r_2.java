// Stands for media3's DefaultAudioSink under its shrunk name: a = its AudioTrack.
package o1;

import android.media.AudioTrack;

public class r_2 {
    public AudioTrack a;

    public r_2(AudioTrack audioTrack) {
        this.a = audioTrack;
    }
}
