// Stands for media3's LoudnessCodecController (optional; the adapter hands it each codec it owns).
package regex;

import android.media.MediaCodec;

public class LoudnessCodecController {
    public void addMediaCodec(MediaCodec codec) {
    }

    public void removeMediaCodec(MediaCodec codec) {
    }
}
