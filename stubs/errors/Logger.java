// Stand-in for the Kotlin stdlib throw helpers under the readable alias errors.Logger.
package errors;

import java.util.NoSuchElementException;

public final class Logger {
    private Logger() {
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }
}
