// Stand-in for fluwx's WeChatFileFile (com.jarvan.fluwx.io): a file to share, given as a File with
// its suffix. The copy's byte reader (ReadBytesTask kind 1) reads the file.
package com.jarvan.fluwx.io;

import java.io.File;

public final class WeChatFileFile {
    public final File file;
    public final String suffix;

    public WeChatFileFile(Object source, String suffix) {
        if (!(source instanceof File)) {
            throw new IllegalArgumentException("source should be File but it's " + source.getClass().getName());
        }
        this.file = (File) source;
        this.suffix = suffix;
    }
}
