// Stand-in for kotlin.ranges.RangesKt under the readable alias app.util.LayoutResolver (also the
// callers of o4.LayoutResolver).
package app.util;

import kotlin.ranges.RangesKt;

public final class LayoutResolver {
    private LayoutResolver() {
    }

    public static int clamp(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }
}
