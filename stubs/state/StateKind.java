// Stands for the enum-ordinal switch map R8 made for Guava's AbstractIterator.State
// (stored as 1 READY, 2 NOT_READY, 3 DONE, 4 FAILED).
package state;

public final class StateKind {
    private StateKind() {}

    public static int ordinalOf(int state) {
        return state - 1;
    }
}
