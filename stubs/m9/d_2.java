// Stand-in for Flutter's BinaryMessenger.BinaryMessageHandler (io.flutter.plugin.common):
// a(message, reply) = onMessage.
package m9;

import java.nio.ByteBuffer;

public interface d_2 {
    void a(ByteBuffer message, d9.g_2 reply);
}
