// Stands for media3's MediaCodecAdapter.Configuration (what a codec is created and configured with).
package mediaconfig;

import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

public final class CodecConfiguration {
    public final codecs.CodecInfo codecInfo;
    public final MediaFormat mediaFormat;
    public final Surface surface;
    public final MediaCrypto crypto;
    public final regex.LoudnessCodecController controller;

    public CodecConfiguration(codecs.CodecInfo codecInfo, MediaFormat mediaFormat, Surface surface, MediaCrypto crypto, regex.LoudnessCodecController controller) {
        this.codecInfo = codecInfo;
        this.mediaFormat = mediaFormat;
        this.surface = surface;
        this.crypto = crypto;
        this.controller = controller;
    }
}
