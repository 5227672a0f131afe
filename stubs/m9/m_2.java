// Stand-in for Flutter's MethodChannel.MethodCallHandler (io.flutter.plugin.common), under the shrunk
// name the program implements: f = onMethodCall. A handler overrides either name.
package m9;

import io.flutter.plugin.common.MethodCall;
import l9.k_2;

public interface m_2 {
    default void f(MethodCall call, k_2 result) {
        onMethodCall(call, result);
    }

    default void onMethodCall(MethodCall call, k_2 result) {
        result.b();
    }
}
