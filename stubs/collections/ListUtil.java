// Stand-in for kotlin.collections.CollectionsKt under the readable alias collections.ListUtil (also
// the callers of app.collections.ListUtil and app.collections.ListSorter): list builders and getOrNull.
package collections;

import java.util.List;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class ListUtil {
    private ListUtil() {
    }

    public static List<Object> listOf(Object... elements) {
        return CollectionsKt.listOf(elements);
    }

    public static <T> List<T> asList(T[] array) {
        return ArraysKt.asList(array);
    }

    public static <T> T getOrNull(List<? extends T> list, int index) {
        return CollectionsKt.getOrNull(list, index);
    }
}
