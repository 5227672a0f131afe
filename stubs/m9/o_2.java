// Stand-in for Flutter's MethodCodec (io.flutter.plugin.common), under the shrunk names the copy
// calls: b = decodeMethodCall, c = encodeSuccessEnvelope, e = encodeErrorEnvelope.
package m9;

import java.nio.ByteBuffer;

import io.flutter.plugin.common.MethodCall;

public interface o_2 {
    MethodCall b(ByteBuffer methodCall);

    ByteBuffer c(Object result);

    ByteBuffer e(String errorCode, String errorMessage, Object errorDetails);
}
