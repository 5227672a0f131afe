// Stands for media3's AudioManagerCompat (the shared AudioManager).
package audio;

import android.media.AudioManager;

public final class AudioManagerCompat {
    public static volatile AudioManager audioManager;

    private AudioManagerCompat() {}
}
