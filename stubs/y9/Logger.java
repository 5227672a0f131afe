// Stands for the throw outline Glide's size checks call with their message.
package y9;

public final class Logger {
    private Logger() {}

    public static void fail(String message) { throw new IllegalArgumentException(message); }
}
