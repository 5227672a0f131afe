// Stands for Guava's Joiner under its shrunk name: the constructor is Joiner.on(separator), b = join.
package fb;

import com.google.common.base.Joiner;

public final class t_2 {
    private final Joiner joiner;

    public t_2(String separator) {
        this.joiner = Joiner.on(separator);
    }

    public String b(Iterable<?> parts) {
        return joiner.join(parts);
    }
}
