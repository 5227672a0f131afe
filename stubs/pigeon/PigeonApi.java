// Stand-in for Flutter's BasicMessageChannel (io.flutter.plugin.common) as webview_flutter_android's
// pigeon code uses it, under the readable alias pigeon.PigeonApi: send hands the message to the
// Dart side through the Flutter stand-in messenger (plain objects, no codec) and passes the
// answer to the reply; a Dart side with no handler answers nothing.
package pigeon;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.BinaryMessenger;
import messaging.MessageCodec;
import webview.Logger;

public final class PigeonApi {
    public final BinaryMessenger messenger;
    public final String name;
    public final MessageCodec codec;

    public PigeonApi(BinaryMessenger messenger, String name, MessageCodec codec, Object taskQueue, int defaults) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(Object message, Logger reply) {
        messenger.invokeMethod(name, null, message, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply.reply(result, name);
            }

            @Override
            public void notImplemented() {
                reply.reply(null, name);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                reply.reply(java.util.Arrays.asList(errorCode, errorMessage, errorDetails), name);
            }
        });
    }
}
