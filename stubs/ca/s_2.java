// Stand-in for kotlin.collections.EmptyList under its shrunk name ca.s_2: a is the real empty list.
package ca;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class s_2 {
    @SuppressWarnings("rawtypes")
    public static final List a = CollectionsKt.emptyList();

    private s_2() {
    }
}
