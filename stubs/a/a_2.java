// Stand-in for kotlin.collections.CollectionsKt (list builders) under its shrunk name a.a_2.
package a;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class a_2 {
    private a_2() {
    }

    /** createListBuilder() */
    public static da.c_2 g() {
        return new da.c_2();
    }

    /** build(builder) */
    @SuppressWarnings("rawtypes")
    public static List c(da.c_2 builder) {
        return builder.build();
    }

    /** listOf(element) */
    public static <T> List<T> q(T element) {
        return CollectionsKt.listOf(element);
    }
}
