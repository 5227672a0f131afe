// Stand-in for Flutter's MethodChannel (io.flutter.plugin.common), under the shrunk name the program
// calls: A(handler) = setMethodCallHandler, s(method, arguments, result) = invokeMethod.
package d2;

import l9.k_2;
import m9.f_2;
import m9.m_2;

public class d1_2 {
    public final f_2 messenger;
    public final String name;
    // The shrinker merged kotlinx's SimpleActor (scope, consumer, message channel, remaining-message
    // counter) into this class: b, c, d, e.
    public Object b;
    public Object c;
    public Object d;
    public Object e;

    public d1_2(f_2 messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void A(m_2 handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    public void s(String method, Object arguments, k_2 result) {
        messenger.invokeMethod(name, method, arguments, result);
    }
}
