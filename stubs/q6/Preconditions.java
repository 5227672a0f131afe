// Stands for Glide's com.bumptech.glide.util.Preconditions.
package q6;

public final class Preconditions {
    private Preconditions() {}

    public static Object checkNotNull(Object arg, String message) {
        if (arg == null) throw new NullPointerException(message);
        return arg;
    }
}
