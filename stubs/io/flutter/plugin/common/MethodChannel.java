// Stand-in for Flutter's MethodChannel (io.flutter.plugin.common), with its nested interfaces:
// MethodCallHandler handles a call from Dart, and Result is how a method call is answered (success,
// error, notImplemented).
package io.flutter.plugin.common;

public class MethodChannel {
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
