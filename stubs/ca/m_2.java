// Stand-in for kotlin.collections.ArraysKt (asList) under its shrunk name ca.m_2.
package ca;

import java.util.List;
import kotlin.collections.ArraysKt;

public final class m_2 {
    private m_2() {
    }

    /** asList */
    public static <T> List<T> A(T[] array) {
        return ArraysKt.asList(array);
    }
}
