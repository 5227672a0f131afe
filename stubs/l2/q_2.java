// Stands for media3's Extractor under its shrunk name: e(input) = sniff, d() = sniff failure details,
// b(output) = init.
package l2;

import java.io.IOException;

public interface q_2 {
    boolean e(n_2 input) throws IOException;

    Object d();

    void b(d2.e1_2 output);
}
