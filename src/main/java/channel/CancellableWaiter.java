/*
 * A coroutine job that also acts as a channel waiter, sending each lifecycle event into one shared
 * BufferedChannel. Cancellation closes the channel state through tryClose and then finishes the
 * job. A ready result closes it with no cause, and resume calls pass straight through.
 * registerHandler puts a single dispose handler into the channel's handler slot by
 * compare-and-set, and runs it at once if the slot already holds the closed marker.
 */
package channel;

import job.CompletedState;
import job.CoroutineJob;
import job.FinishingState;
import job.JobCore;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

import kotlin.coroutines.CoroutineContext;
import coroutine.SuspendCallback;

import marker.HandlerMarker;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlinx.coroutines.JobCancellationException;

import util.Logger;

/**
 * A job that doubles as a channel waiter. Closing, resuming and the dispose handler all live in
 * the shared BufferedChannel.
 */
public final class CancellableWaiter extends CoroutineJob implements Waiter, Resumable {
    /**
     * Shared channel state; registerHandler reaches the handler slot on this object through
     * BufferedChannel.handlerUpdater.
     */
    public final BufferedChannel state;

    public CancellableWaiter(CoroutineContext parentContext, BufferedChannel state) {
        super(parentContext, true);
        this.state = state;
    }

    @Override
    public final void onCancelling(Throwable cause, boolean invokeImmediately) {
        // The cause goes to the context's coroutine exception handler only when tryClose returns
        // false and invokeImmediately is false; in every other case nothing is reported here.
        if (!this.state.tryClose(cause, false) && !invokeImmediately) {
            CoroutineExceptionHandlerKt.handleCoroutineException(this.context, cause);
        }
    }

    @Override
    public final void cancel(CancellationException cause) {
        Object currentState = JobCore.STATE.get(this);
        // A job that has completed, or is finishing and already cancelling, is left alone, so
        // repeated cancel calls do nothing.
        boolean finished = currentState instanceof CompletedState || (currentState instanceof FinishingState && ((FinishingState) currentState).isCancelling());
        if (!finished) {
            if (cause == null) {
                // A null cause is replaced by a JobCancellationException that names this job and
                // carries cancelMessage().
                cause = new JobCancellationException(cancelMessage(), null, this);
            }
            cancelWith(cause);
        }
    }

    @Override
    public final void onResultReady(Object result) {
        this.state.tryClose(null, false);
    }

    public final void registerHandler(DisposeHandler disposeHandler) {
        BufferedChannel channelState = this.state;
        AtomicReferenceFieldUpdater handlerUpdater = BufferedChannel.handlerUpdater;
        do {
            // Retries the store into an empty slot while the slot still reads null; once it holds
            // anything else, the loop falls through to the closed-marker check.
            if (handlerUpdater.compareAndSet(channelState, null, disposeHandler)) {
                return;
            }
        } while (handlerUpdater.get(channelState) == null);
        // Already closed: mark the handler as invoked and call it right away
        Object existing;
        while (true) {
            existing = handlerUpdater.get(channelState);
            HandlerMarker closed = HandlerSentinels.HANDLER_CLOSED;
            if (existing != closed) {
                break;
            }
            HandlerMarker invoked = HandlerSentinels.HANDLER_INVOKED;
            do {
                // Only the caller whose swap from HANDLER_CLOSED to HANDLER_INVOKED succeeds runs
                // the handler, on its own thread, with a snapshot of the channel state.
                if (handlerUpdater.compareAndSet(channelState, closed, invoked)) {
                    disposeHandler.dispose(channelState.snapshot());
                    return;
                }
            } while (handlerUpdater.get(channelState) == closed);
        }
        // If the slot is INVOKED or holds another handler, this handler is never stored or run;
        // it is logged and rejected with an IllegalStateException.
        if (existing == HandlerSentinels.HANDLER_INVOKED) {
            Logger.warn("Another handler was already registered and successfully invoked");
            throw new IllegalStateException("Another handler was already registered and successfully invoked");
        }
        Logger.warnWith(existing, "Another handler is already registered: ");
        throw new IllegalStateException("Another handler is already registered: " + existing);
    }

    @Override
    public final Object tryResumeWith(SuspendCallback cont, Object value) {
        return this.state.tryResumeWith(cont, value);
    }

    @Override
    public final Object completeResume(Object proposed) {
        return this.state.completeResume(proposed);
    }

    @Override
    public final void cancelWith(CancellationException cause) {
        // Closes the channel with the immediate flag set before finishCancel, so the channel is
        // already closed when the job's cancellation finishes.
        state.tryClose(cause, true);
        finishCancel(cause);
    }
}
