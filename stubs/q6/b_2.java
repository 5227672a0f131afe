// Stands for Glide's ByteBufferUtil under its shrunk name: c = rewind (position 0, same buffer).
package q6;

import java.nio.ByteBuffer;

public final class b_2 {
    private b_2() {
    }

    public static ByteBuffer c(ByteBuffer buffer) {
        buffer.position(0);
        return buffer;
    }
}
