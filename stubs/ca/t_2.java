// Stand-in for kotlin.collections.EmptyMap under its shrunk name ca.t_2: a is the real empty map.
package ca;

import java.util.Map;
import kotlin.collections.MapsKt;

public final class t_2 {
    @SuppressWarnings("rawtypes")
    public static final Map a = MapsKt.emptyMap();

    private t_2() {
    }
}
