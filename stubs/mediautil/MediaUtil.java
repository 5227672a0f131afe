// Stands for media3's MediaLibraryInfo-style holder of the library version string, read by the
// copied player code.
package mediautil;

public final class MediaUtil {
    public static final String info = "media3";

    private MediaUtil() {}
}
