// Stand-in for kotlin.PreconditionsKt.error under the readable alias util.Logger: both members
// throw IllegalStateException with the message, as error() does.
package util;

public final class Logger {
    private Logger() {
    }

    public static void warn(String message) {
        throw new IllegalStateException(message);
    }

    public static void warnWith(Object value, String prefix) {
        throw new IllegalStateException(prefix + value);
    }
}
