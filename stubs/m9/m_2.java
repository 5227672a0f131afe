// Stand-in for Flutter's MethodChannel.MethodCallHandler (io.flutter.plugin.common), under the shrunk
// name the program implements: f = onMethodCall. A handler overrides either name.
package m9;

import j6.j;
import l9.k_2;

public interface m_2 {
    default void f(j call, k_2 result) {
        onMethodCall(call, result);
    }

    default void onMethodCall(j call, k_2 result) {
        result.b();
    }
}
