// Stand-in for Flutter's BinaryMessenger as the engine hands it out (DartExecutor's messenger,
// flutterEngine.c.e), under its shrunk name. The shrinker merged the OAID library's IGetter into
// the same name: p(oaid) = onOAIDGetComplete, q() = onOAIDGetError. A class that plays only the
// getter role is no messenger, so the messenger members default to delivering nowhere. RecyclerView's
// ChildHelper.Callback also carries this name: b = the RecyclerView it serves (none outside it).
package a6;

import io.flutter.plugin.common.MethodChannel;
import m9.d_2;
import io.flutter.plugin.common.BinaryMessenger;

public interface e_2 extends BinaryMessenger {
    @Override
    default void setMessageHandler(String channel, d_2 handler) {
    }

    @Override
    default void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
    }

    @Override
    default void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result) {
    }

    default void p(String oaid) {
    }

    default void q() {
    }

    default Object getB() {
        return null;
    }
}
