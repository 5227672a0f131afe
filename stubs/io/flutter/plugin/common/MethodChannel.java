// Stand-in for Flutter's MethodChannel (io.flutter.plugin.common): a named channel on a messenger.
// setMethodCallHandler registers the handler for calls from Dart, invokeMethod calls Dart (the
// stand-in messenger passes calls as plain objects, without a codec). MethodCallHandler handles a
// call from Dart, and Result is how a method call is answered (success, error, notImplemented).
package io.flutter.plugin.common;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.invokeMethod(name, method, arguments, callback);
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
