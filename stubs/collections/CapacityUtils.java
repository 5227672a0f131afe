// Stand-in for kotlin.collections.MapsKt under the readable alias collections.CapacityUtils (also the
// callers of ca.CapacityUtils and capacity.CapacityUtils): the initial capacity of a hash map or set
// that holds the given number of entries.
package collections;

public final class CapacityUtils {
    private CapacityUtils() {
    }

    public static int mapCapacity(int expectedSize) {
        // MapsKt.mapCapacity is internal to the stdlib; this is its rule.
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < 1 << 30) {
            return (int) (expectedSize / 0.75f + 1.0f);
        }
        return Integer.MAX_VALUE;
    }
}
