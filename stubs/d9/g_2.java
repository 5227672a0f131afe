// Stand-in for Flutter's BinaryMessenger.BinaryReply (io.flutter.plugin.common): a(reply) = reply.
package d9;

import java.nio.ByteBuffer;

public interface g_2 {
    void a(ByteBuffer reply);
}
