// Stands for a Glide type under its shrunk name: the input stream an image is decoded from.
package q6;

import java.io.FilterInputStream;
import java.io.InputStream;

public class l_2 extends FilterInputStream {
    public l_2(InputStream in) {
        super(in);
    }
}
