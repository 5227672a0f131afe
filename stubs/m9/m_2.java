// Stand-in for Flutter's MethodChannel.MethodCallHandler (io.flutter.plugin.common), under the shrunk
// name the program implements: f = onMethodCall. A handler overrides either name.
package m9;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public interface m_2 {
    default void f(MethodCall call, MethodChannel.Result result) {
        onMethodCall(call, result);
    }

    default void onMethodCall(MethodCall call, MethodChannel.Result result) {
        result.notImplemented();
    }
}
