// Stands for Guava's Preconditions as the copied Splitter iterator calls it.
package checks;

import com.google.common.base.Preconditions;

public final class CoroutineUtils {
    private CoroutineUtils() {}

    public static void checkState(boolean expression) { Preconditions.checkState(expression); }

    public static int checkPositionIndex(int index, int size) { return Preconditions.checkPositionIndex(index, size); }
}
