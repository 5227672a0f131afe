// Stand-in for Flutter's BinaryMessenger (io.flutter.plugin.common).
// setMessageHandler(channel, handler) registers a handler for raw messages. Method-channel calls
// pass as plain objects here (the stand-in has no codec): setMethodCallHandler and invokeMethod are
// the stand-in's own, which its MethodChannel calls instead of encoding each call into a message.
package io.flutter.plugin.common;

import m9.d_2;

public interface BinaryMessenger {
    void setMessageHandler(String channel, d_2 handler);

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result);
}
