// Stands for okio's File.source() extension.
package ub;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import yb.InputSource;
import yb.TimeoutSettings;

public final class FileSources {
    private FileSources() {}

    public static InputSource source(File file) throws IOException {
        return new InputSource(new FileInputStream(file), new TimeoutSettings());
    }
}
