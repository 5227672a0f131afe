// Stand-in for Flutter's BinaryMessenger (io.flutter.plugin.common). a(channel, handler) =
// setMessageHandler for raw messages. Method-channel calls pass as plain objects here (the stand-in
// has no codec): setMethodCallHandler registers a channel's handler, invokeMethod calls Dart.
package m9;

import io.flutter.plugin.common.MethodChannel;

public interface f_2 {
    void a(String channel, d_2 handler);

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result);
}
