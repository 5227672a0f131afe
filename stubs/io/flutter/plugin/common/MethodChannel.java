// Stand-in for Flutter's MethodChannel (io.flutter.plugin.common), with its nested Result:
// how a method call is answered (success, error, notImplemented).
package io.flutter.plugin.common;

public class MethodChannel {
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
