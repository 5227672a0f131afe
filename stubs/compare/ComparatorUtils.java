// Stand-in for kotlin.comparisons.ComparisonsKt under the readable alias compare.ComparatorUtils.
package compare;

import kotlin.comparisons.ComparisonsKt;

public final class ComparatorUtils {
    private ComparatorUtils() {
    }

    public static <T extends Comparable<?>> int compareValues(T a, T b) {
        return ComparisonsKt.compareValues(a, b);
    }
}
