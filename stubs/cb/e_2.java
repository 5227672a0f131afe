// Stand-in for the symbols of kotlinx.coroutines.channels.BufferedChannelKt under the shrunk name
// cb.e_2: b is SEGMENT_SIZE; m is SUSPEND (the receiver's waiter was stored in its cell), o is
// FAILED (the cell is lost, go on to the next one) and n is SUSPEND_NO_WAITER (nothing to take yet
// and no waiter given).
package cb;

public final class e_2 {
    public static final int b = 32;
    public static final Object m = new Marker("SUSPEND");
    public static final Object o = new Marker("FAILED");
    public static final Object n = new Marker("SUSPEND_NO_WAITER");

    private e_2() {
    }

    static final class Marker {
        private final String name;

        Marker(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
