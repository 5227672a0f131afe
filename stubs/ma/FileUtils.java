// Stand-in for kotlin.io.FilesKt under the readable alias ma.FileUtils: copyTo without overwrite.
package ma;

import java.io.File;
import kotlin.io.FilesKt;

public final class FileUtils {
    private FileUtils() {
    }

    public static File copy(File source, File target) {
        return FilesKt.copyTo(source, target, false, 8 * 1024);
    }
}
