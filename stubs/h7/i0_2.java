// Stands for Guava's ImmutableList under its shrunk name: l(array) = copyOf (handing on to Guava).
package h7;

import com.google.common.collect.ImmutableList;

public final class i0_2 {
    private i0_2() {
    }

    public static <E> ImmutableList<E> l(E[] elements) {
        return ImmutableList.copyOf(elements);
    }
}
