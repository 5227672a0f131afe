// Stand-in for kotlinx.coroutines.channels.BufferedChannel under its own
// simple name: a channel of the given capacity that hands its elements on to the real
// Channel, and keeps BufferedChannel's close-handler slot (handlerUpdater over closeHandler,
// with HandlerSentinels after the close). tryClose(cause, cancel) is closeOrCancelImpl and
// snapshot() the close cause; tryResumeWith/completeResume are the two phases of resuming a
// waiting CancellableContinuation.
package channel;

import coroutine.SuspendCallback;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.ExceptionsKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;

public class BufferedChannel {
    public static final AtomicReferenceFieldUpdater<BufferedChannel, Object> handlerUpdater =
            AtomicReferenceFieldUpdater.newUpdater(BufferedChannel.class, Object.class, "closeHandler");

    public final Channel<Object> channel;
    private volatile Object closeHandler;
    private volatile Throwable closeCause;

    public BufferedChannel(int capacity) {
        this(capacity, BufferOverflow.SUSPEND);
    }

    protected BufferedChannel(int capacity, BufferOverflow onBufferOverflow) {
        channel = ChannelKt.Channel(capacity, onBufferOverflow, null);
    }

    public final boolean tryClose(Throwable cause, boolean cancel) {
        boolean closed = channel.close(cause);
        // A cancel here closes the wrapped channel first and cancels it second, wrapping a cause
        // that is not a CancellationException. The library's closeOrCancelImpl records the cause
        // and marks the channel cancelled within one close step.
        if (cancel) {
            channel.cancel(cause == null || cause instanceof CancellationException
                    ? (CancellationException) cause
                    : ExceptionsKt.CancellationException("Channel was cancelled", cause));
        }
        if (closed) {
            closeCause = cause;
            invokeCloseHandler();
        }
        return closed;
    }

    public final Throwable snapshot() {
        return closeCause;
    }

    @SuppressWarnings("unchecked")
    private void invokeCloseHandler() {
        Object handler;
        do {
            handler = handlerUpdater.get(this);
        } while (!handlerUpdater.compareAndSet(this, handler,
                handler == null ? HandlerSentinels.HANDLER_CLOSED : HandlerSentinels.HANDLER_INVOKED));
        if (handler instanceof Function1) {
            ((Function1<Throwable, Unit>) handler).invoke(closeCause);
        }
    }

    public final Object tryResumeWith(SuspendCallback cont, Object value) {
        Object token = cont.tryResume(value, null);
        return token == null ? null : new ResumeToken(cont, token);
    }

    public final Object completeResume(Object token) {
        ResumeToken resume = (ResumeToken) token;
        resume.cont.completeResume(resume.token);
        return Unit.INSTANCE;
    }

    private static final class ResumeToken {
        final SuspendCallback cont;
        final Object token;

        ResumeToken(SuspendCallback cont, Object token) {
            this.cont = cont;
            this.token = token;
        }
    }
}
