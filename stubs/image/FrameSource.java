// Stands for Glide's GifFrameLoader as the bytes transcoder reads it: decoder.buffer is the GIF data.
package image;

import java.nio.ByteBuffer;

public class FrameSource {
    public static class Decoder {
        public final ByteBuffer buffer;

        public Decoder(ByteBuffer buffer) { this.buffer = buffer; }
    }

    public final Decoder decoder;

    public FrameSource(ByteBuffer buffer) { this.decoder = new Decoder(buffer); }
}
