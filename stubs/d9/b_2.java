// Stand-in for Flutter's DartExecutor (io.flutter.embedding.engine.dart), under the shrunk name the
// program uses: e = its binary messenger, f = whether the Dart entrypoint is running.
package d9;

import a6.e_2;

import io.flutter.embedding.engine.dart.DartSide;

import io.flutter.plugin.common.MethodChannel;
import m9.d_2;
import io.flutter.plugin.common.BinaryMessenger;

public class b_2 implements BinaryMessenger {
    public final DartSide dart = new DartSide();
    public final e_2 e = dart.messenger;
    public boolean f;

    /** Starts the Dart program on the given initial route; from now on it answers calls. */
    public void executeDartEntrypoint(String initialRoute) {
        if (f) return;
        f = true;
        dart.start(initialRoute);
    }

    public void stop() {
        f = false;
        dart.stop();
    }

    @Override
    public void setMessageHandler(String channel, d_2 handler) {
        e.setMessageHandler(channel, handler);
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        e.setMethodCallHandler(channel, handler);
    }

    @Override
    public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result) {
        e.invokeMethod(channel, method, arguments, result);
    }
}
