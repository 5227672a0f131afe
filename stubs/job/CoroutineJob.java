// Stand-in for kotlinx.coroutines.AbstractCoroutine under the readable alias job.CoroutineJob: the
// real class, with the shrunk hooks handed on to the real ones: onCancelling is onCancelled,
// onResultReady is onCompleted, cancelWith is cancelInternal, finishCancel is cancelCoroutine and
// cancelMessage is cancellationExceptionMessage; context is the parent context plus this job.
package job;

import java.util.concurrent.CancellationException;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.JobCancellationException;

public abstract class CoroutineJob extends AbstractCoroutine<Object> {
    public final CoroutineContext context;

    public CoroutineJob(CoroutineContext parentContext, boolean active) {
        super(parentContext, true, active);
        this.context = getContext();
    }

    @Override
    protected final void onCancelled(Throwable cause, boolean handled) {
        onCancelling(cause, handled);
    }

    @Override
    protected final void onCompleted(Object value) {
        onResultReady(value);
    }

    @Override
    public final void cancelInternal(Throwable cause) {
        CancellationException exception = cause instanceof CancellationException
                ? (CancellationException) cause
                : new JobCancellationException(cause.getMessage() != null ? cause.getMessage() : cancelMessage(), cause, this);
        cancelWith(exception);
    }

    public void onCancelling(Throwable cause, boolean handled) {
    }

    public void onResultReady(Object value) {
    }

    public void cancelWith(CancellationException cause) {
        finishCancel(cause);
    }

    public final boolean finishCancel(Throwable cause) {
        return cancelCoroutine(cause);
    }

    public final String cancelMessage() {
        return cancellationExceptionMessage();
    }
}
