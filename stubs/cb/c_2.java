// Stand-in for kotlinx.coroutines.channels.BufferedChannel under the shrunk name cb.c_2, as an
// unlimited channel whose receive side is driven from outside (DataStore's SimpleActor):
// b, c and g are the updaters of the senders-and-close status, the receivers counter and the
// receive segment; r(status, true) is isClosedForReceive, j(id, from) finds the segment with id,
// A(segment, index, r, waiter) takes the element of a cell or parks the waiter there, p() is the
// senders counter and n() the exception a closed channel's receive throws. offer and close are
// the send side (trySend and close).
package cb;

import coroutines.ExoPlayerHandler;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlin.ResultKt;
import kotlinx.coroutines.channels.ClosedReceiveChannelException;

public class c_2 {
    private static final long CLOSED = 1L << 62;
    private static final long COUNTER_MASK = CLOSED - 1;

    public static final AtomicLongFieldUpdater<c_2> b = AtomicLongFieldUpdater.newUpdater(c_2.class, "sendersAndCloseStatus");
    public static final AtomicLongFieldUpdater<c_2> c = AtomicLongFieldUpdater.newUpdater(c_2.class, "receivers");
    public static final AtomicReferenceFieldUpdater<c_2, k_2> g = AtomicReferenceFieldUpdater.newUpdater(c_2.class, k_2.class, "receiveSegment");

    private volatile long sendersAndCloseStatus;
    private volatile long receivers;
    private volatile k_2 receiveSegment;
    private final k_2 first;
    private volatile Throwable closeCause;

    public c_2() {
        first = new k_2(0, null);
        receiveSegment = first;
    }

    public final long p() {
        return sendersAndCloseStatus & COUNTER_MASK;
    }

    public final boolean r(long status, boolean forReceive) {
        if ((status & CLOSED) == 0) {
            return false;
        }
        return !forReceive || receivers >= (status & COUNTER_MASK);
    }

    public final Throwable n() {
        Throwable cause = closeCause;
        return cause != null ? cause : new ClosedReceiveChannelException("Channel was closed");
    }

    public final k_2 j(long id, k_2 from) {
        k_2 segment = from;
        while (segment.c < id) {
            segment = segment.next();
        }
        k_2 current = receiveSegment;
        if (current.c < segment.c) {
            g.compareAndSet(this, current, segment);
        }
        return segment;
    }

    private k_2 sendSegment(long id) {
        k_2 segment = receiveSegment;
        if (segment.c > id) {
            segment = first;
        }
        while (segment.c < id) {
            segment = segment.next();
        }
        return segment;
    }

    public final Object A(k_2 segment, int index, long r, Object waiter) {
        while (true) {
            Object cell = segment.cells.get(index);
            if (cell == null) {
                long status = sendersAndCloseStatus;
                if (r < (status & COUNTER_MASK)) {
                    // A sender took this cell and is about to fill it.
                    Thread.yield();
                    continue;
                }
                if ((status & CLOSED) != 0) {
                    if (segment.cells.compareAndSet(index, null, k_2.BROKEN)) {
                        return e_2.o;
                    }
                    continue;
                }
                if (waiter == null) {
                    return e_2.n;
                }
                if (segment.cells.compareAndSet(index, null, waiter)) {
                    return e_2.m;
                }
                continue;
            }
            if (cell == k_2.BROKEN || cell == k_2.DONE_RCV || cell instanceof ExoPlayerHandler) {
                return e_2.o;
            }
            if (segment.cells.compareAndSet(index, cell, k_2.DONE_RCV)) {
                return cell == k_2.NULL_ELEMENT ? null : cell;
            }
        }
    }

    /** trySend: false once the channel is closed. */
    public final boolean offer(Object element) {
        while (true) {
            long status = b.getAndIncrement(this);
            if ((status & CLOSED) != 0) {
                return false;
            }
            long s = status & COUNTER_MASK;
            k_2 segment = sendSegment(s / e_2.b);
            int index = (int) (s % e_2.b);
            Object stored = element == null ? k_2.NULL_ELEMENT : element;
            while (true) {
                Object cell = segment.cells.get(index);
                if (cell == null) {
                    if (segment.cells.compareAndSet(index, null, stored)) {
                        return true;
                    }
                } else if (cell instanceof ExoPlayerHandler) {
                    if (segment.cells.compareAndSet(index, cell, k_2.DONE_RCV)) {
                        ((ExoPlayerHandler) cell).i(element, null);
                        return true;
                    }
                } else {
                    // The receiver of this cell is gone: take the next one.
                    break;
                }
            }
        }
    }

    /** close(cause): later receives fail once the sent elements are taken; waiting receivers fail now. */
    public final boolean close(Throwable cause) {
        while (true) {
            long status = sendersAndCloseStatus;
            if ((status & CLOSED) != 0) {
                return false;
            }
            if (b.compareAndSet(this, status, status | CLOSED)) {
                break;
            }
        }
        closeCause = cause;
        for (k_2 segment = receiveSegment; segment != null; segment = segment.c * e_2.b < receivers ? segment.next() : null) {
            for (int i = 0; i < e_2.b; i++) {
                Object cell = segment.cells.get(i);
                if (cell instanceof ExoPlayerHandler && segment.cells.compareAndSet(i, cell, k_2.BROKEN)) {
                    ((ExoPlayerHandler) cell).resumeWith(ResultKt.createFailure(n()));
                }
            }
        }
        return true;
    }
}
