// Stand-in for Flutter's BasicMessageChannel (io.flutter.plugin.common), under its shrunk name:
// d1_2(messenger, name, codec, taskQueue, kind), z(handler) = setMessageHandler; the stand-in hands
// raw messages to the handler. d and e are fields of other classes the shrinker merged into this
// name (an okio source and sink).
package d2;

import m9.d_2;
import io.flutter.plugin.common.BinaryMessenger;

public class d1_2 {
    public final BinaryMessenger messenger;
    public final String name;
    // b, c, d, e are also kotlinx's SimpleActor (scope, consumer, message channel, remaining-message
    // counter), merged into this name as well.
    public Object b;
    public Object c;
    public Object d;
    public Object e;

    public d1_2(BinaryMessenger messenger, String name, Object codec, Object taskQueue, int kind) {
        this.messenger = messenger;
        this.name = name;
    }

    public void z(d_2 handler) {
        messenger.setMessageHandler(name, handler);
    }
}
