// Stand-in for kotlin.collections.CollectionsKt (___CollectionsKt) under its shrunk name ca.l_2.
package ca;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class l_2 {
    private l_2() {
    }

    /** toCollection */
    public static <T, C extends Collection<? super T>> C F(Iterable<? extends T> source, C destination) {
        return CollectionsKt.toCollection(source, destination);
    }

    /** distinct */
    public static <T> List<T> I(Iterable<? extends T> source) {
        return CollectionsKt.distinct(source);
    }

    /** getOrNull */
    public static <T> T J(List<? extends T> list, int index) {
        return CollectionsKt.getOrNull(list, index);
    }

    /** sortedWith */
    public static <T> List<T> R(Iterable<? extends T> source, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(source, comparator);
    }
}
