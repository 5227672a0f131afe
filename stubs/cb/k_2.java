// Stand-in for kotlinx.coroutines.channels.ChannelSegment under the shrunk name cb.k_2: c is the
// segment id, the cells hold elements or suspended receivers, a() is cleanPrev (drops the link to
// the previous, fully used segment).
package cb;

import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class k_2 {
    /** A cell whose element was taken. */
    static final Object DONE_RCV = new e_2.Marker("DONE_RCV");
    /** A cell no element will ever be taken from (its receiver was cancelled or the channel closed). */
    static final Object BROKEN = new e_2.Marker("BROKEN");
    /** A null element, so that an empty cell stays null. */
    static final Object NULL_ELEMENT = new e_2.Marker("NULL");

    public final long c;
    final AtomicReferenceArray<Object> cells = new AtomicReferenceArray<>(e_2.b);
    private final AtomicReference<k_2> next = new AtomicReference<>();
    volatile k_2 prev;

    k_2(long id, k_2 prev) {
        this.c = id;
        this.prev = prev;
    }

    /** The following segment, created on first use. */
    final k_2 next() {
        k_2 following = next.get();
        if (following == null) {
            next.compareAndSet(null, new k_2(c + 1, this));
            following = next.get();
        }
        return following;
    }

    public final void a() {
        prev = null;
    }

    /** A receiver suspended in cell index was cancelled: no element will go to it. */
    public final void onCancelled(int index, Object waiter) {
        cells.compareAndSet(index, waiter, BROKEN);
    }
}
