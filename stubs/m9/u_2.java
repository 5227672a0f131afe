// Stand-in for Flutter's StandardMethodCodec (io.flutter.plugin.common): b = INSTANCE. A call is the
// method name then its arguments; a reply envelope is 0 then the result, or 1 then code, message and
// details, all in the standard message format.
package m9;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import io.flutter.plugin.common.MethodCall;

/**
 * This stub has no envelope decoding and no error envelope with a stack trace, unlike Flutter's
 * StandardMethodCodec, which provides both.
 */
public final class u_2 implements o_2 {
    public static final u_2 b = new u_2(t_2.a_5);

    private final t_2 messageCodec;

    public u_2(t_2 messageCodec) {
        this.messageCodec = messageCodec;
    }

    public ByteBuffer encodeMethodCall(MethodCall methodCall) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        messageCodec.writeValue(out, methodCall.method);
        messageCodec.writeValue(out, methodCall.arguments);
        return t_2.wrap(out);
    }

    @Override
    public MethodCall b(ByteBuffer methodCall) {
        methodCall.order(ByteOrder.LITTLE_ENDIAN);
        Object method = messageCodec.readValue(methodCall);
        Object arguments = messageCodec.readValue(methodCall);
        if (method instanceof String && !methodCall.hasRemaining()) {
            return new MethodCall((String) method, arguments);
        }
        throw new IllegalArgumentException("Method call corrupted");
    }

    @Override
    public ByteBuffer c(Object result) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        messageCodec.writeValue(out, result);
        return t_2.wrap(out);
    }

    @Override
    public ByteBuffer e(String errorCode, String errorMessage, Object errorDetails) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1);
        messageCodec.writeValue(out, errorCode);
        messageCodec.writeValue(out, errorMessage);
        messageCodec.writeValue(out, errorDetails);
        return t_2.wrap(out);
    }
}
