// Stand-in for Flutter's MethodChannel.Result (io.flutter.plugin.common), under the shrunk name the
// program calls: a = success, b = notImplemented, c = error. The readable names hand on to them.
package l9;

public interface k_2 {
    void a(Object result);

    void b();

    void c(String errorCode, String errorMessage, Object errorDetails);

    default void success(Object result) {
        a(result);
    }

    default void notImplemented() {
        b();
    }

    default void error(String errorCode, String errorMessage, Object errorDetails) {
        c(errorCode, errorMessage, errorDetails);
    }
}
