// Stands for media3's AudioProcessor under its shrunk name: a = EMPTY_BUFFER.
package h1;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public interface l_2 {
    ByteBuffer a = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());
}
