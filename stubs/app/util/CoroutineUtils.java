// Stand-in for kotlin.math.MathKt under the readable alias app.util.CoroutineUtils.
package app.util;

import kotlin.math.MathKt;

public final class CoroutineUtils {
    private CoroutineUtils() {
    }

    public static int roundToInt(float value) {
        return MathKt.roundToInt(value);
    }
}
