// Stands for an R8-merged static class of library helpers: media3's Assertions.checkState and the
// trace-section naming of Glide/androidx.tracing (section names are cut to the 127 characters
// android.os.Trace takes).
package coroutines;

public final class CoroutineUtils {
    private CoroutineUtils() {}

    public static void checkState(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }

    public static String toSectionName(String name) {
        return name.length() <= 127 ? name : name.substring(0, 127);
    }
}
