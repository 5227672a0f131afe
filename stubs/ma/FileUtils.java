// Stands for kotlin.io's File.copyTo (overwriting the destination).
package ma;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class FileUtils {
    private FileUtils() {}

    public static File copy(File source, File destination) throws IOException {
        // Unlike Kotlin's copyTo, parent directories aren't created.
        Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return destination;
    }
}
