// Stand-in for the kotlin.collections builders (createListBuilder / build) under the readable alias
// helpers.ComparatorUtils.
package helpers;

import collect.StringCollection;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class ComparatorUtils {
    private ComparatorUtils() {
    }

    public static StringCollection newCollection() {
        return new StringCollection();
    }

    public static List<String> toList(StringCollection builder) {
        return CollectionsKt.toList(builder);
    }
}
