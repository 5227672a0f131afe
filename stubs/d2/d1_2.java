// Stand-in for Flutter's MethodChannel (io.flutter.plugin.common), under the shrunk name the program
// calls: A(handler) = setMethodCallHandler, s(method, arguments, result) = invokeMethod. The
// 5-argument form is BasicMessageChannel(messenger, name, codec, taskQueue) with z(handler) =
// setMessageHandler; the stand-in hands raw messages to the handler. d and e are fields of other
// classes the shrinker merged into this name (an okio source and sink).
package d2;

import io.flutter.plugin.common.MethodChannel;
import m9.d_2;
import m9.f_2;

public class d1_2 {
    public final f_2 messenger;
    public final String name;
    // b, c, d, e are also kotlinx's SimpleActor (scope, consumer, message channel, remaining-message
    // counter), merged into this name as well.
    public Object b;
    public Object c;
    public Object d;
    public Object e;

    public d1_2(f_2 messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public d1_2(f_2 messenger, String name, Object codec, Object taskQueue, int kind) {
        this(messenger, name);
    }

    public void z(d_2 handler) {
        messenger.a(name, handler);
    }

    public void A(MethodChannel.MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    public void s(String method, Object arguments, MethodChannel.Result result) {
        messenger.invokeMethod(name, method, arguments, result);
    }
}
