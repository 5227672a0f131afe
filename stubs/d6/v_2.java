// Stands for Glide's RecyclableBufferedInputStream under its shrunk name: a marked, resettable
// buffered stream; c() = release (fixMarkLimit/release of the pooled buffer).
package d6;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class v_2 extends BufferedInputStream {
    public v_2(InputStream in, io.flutter.plugin.platform.c_2 pool) {
        super(in, 64 * 1024);
        mark(5 * 1024 * 1024);
    }

    public void c() {
        buf = new byte[0];
    }
}
