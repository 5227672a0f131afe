// Stand-in for kotlin.sequences' Sequence.asIterable wrapper under its shrunk name xa.g_2.
package xa;

import java.util.Iterator;

public final class g_2<T> implements Iterable<T> {
    private final Iterable<T> sequence;

    public g_2(Iterable<T> sequence) {
        this.sequence = sequence;
    }

    @Override
    public Iterator<T> iterator() {
        return sequence.iterator();
    }
}
