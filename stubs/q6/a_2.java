// Stands for Glide's ByteBufferUtil.ByteBufferStream under its shrunk name: an InputStream over a buffer.
package q6;

import java.io.InputStream;
import java.nio.ByteBuffer;

public class a_2 extends InputStream {
    private final ByteBuffer buffer;

    public a_2(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public int read() {
        return buffer.hasRemaining() ? buffer.get() & 0xFF : -1;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        if (!buffer.hasRemaining()) return -1;
        int n = Math.min(len, buffer.remaining());
        buffer.get(b, off, n);
        return n;
    }
}
