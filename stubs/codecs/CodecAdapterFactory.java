// Stands for media3's MediaCodecAdapter.Factory (createAdapter, here under the name createCodec).
package codecs;

import java.io.IOException;

public interface CodecAdapterFactory {
    io.flutter.plugin.platform.e_2 createCodec(mediaconfig.CodecConfiguration configuration) throws IOException;
}
