// Stand-in for kotlin.collections.CollectionsKt (IterablesKt) under its shrunk name ca.n_2.
package ca;

import kotlin.collections.CollectionsKt;

public final class n_2 {
    private n_2() {
    }

    /** collectionSizeOrDefault(iterable, 10) */
    public static int E(Iterable<?> iterable) {
        return CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }
}
