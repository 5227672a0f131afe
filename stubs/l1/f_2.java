// Stands for media3's DataReader under its shrunk name.
package l1;

import java.io.IOException;

public interface f_2 {
    int read(byte[] buffer, int offset, int length) throws IOException;
}
