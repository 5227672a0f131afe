// Stand-in for a kotlinx.atomicfu AtomicInt box under the alias bridge.AtomicBox: value is the
// counter (DataStore's SimpleActor counts its pending messages in it).
package bridge;

import java.util.concurrent.atomic.AtomicInteger;

public final class AtomicBox {
    public final AtomicInteger value;

    public AtomicBox(int initial) {
        this.value = new AtomicInteger(initial);
    }
}
