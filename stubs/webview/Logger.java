// Stand-in for the reply lambda of webview_flutter_android's pigeon callbacks (the
// BasicMessageChannel.Reply that each WebViewClient event passes to send) under the readable alias
// webview.Logger, whatever kind the shrinker gave it: a list of one answers success, a longer list
// is the Dart side's error (code, message, details), anything else a channel that did not answer.
// The outcome goes to callback as a kotlin.Result value.
package webview;

import io.flutter.plugins.webviewflutter.AndroidWebKitError;
import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class Logger {
    public final int kind;
    private final Function1<Object, ?> callback;

    @SuppressWarnings("unchecked")
    public Logger(int kind, Function1<?, ?> callback) {
        this.kind = kind;
        this.callback = (Function1<Object, ?>) callback;
    }

    public void reply(Object reply, String channelName) {
        if (reply instanceof List) {
            List<?> list = (List<?>) reply;
            if (list.size() > 1) {
                callback.invoke(ResultKt.createFailure(new AndroidWebKitError(
                        (String) list.get(0), (String) list.get(1), list.get(2))));
            } else {
                callback.invoke(Unit.INSTANCE);
            }
        } else {
            callback.invoke(ResultKt.createFailure(new AndroidWebKitError("channel-error",
                    "Unable to establish connection on channel: '" + channelName + "'.", "")));
        }
    }
}
