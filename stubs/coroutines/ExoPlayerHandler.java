// Stand-in for kotlinx.coroutines.CancellableContinuationImpl under the alias
// coroutines.ExoPlayerHandler: the real class (published for inlining), with the shrunk members
// the callers use: a(segment, index) is invokeOnCancellation for a channel cell, i(value, handler)
// is resume, s() is getResult and z() releases a claimed reusable continuation.
package coroutines;

import cb.k_2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuationImpl;

public class ExoPlayerHandler extends CancellableContinuationImpl<Object> {
    public ExoPlayerHandler(int resumeMode, Continuation<Object> delegate) {
        super(delegate, resumeMode);
    }

    public final void a(k_2 segment, int index) {
        // A cancelled receiver leaves its cell, so that no element is handed to it.
        invokeOnCancellation(cause -> {
            segment.onCancelled(index, this);
            return Unit.INSTANCE;
        });
    }

    @SuppressWarnings("deprecation")
    public final void i(Object value, Function1<? super Throwable, Unit> onCancellation) {
        resume(value, onCancellation);
    }

    public final Object s() {
        return getResult();
    }

    /** Waiters here are built in the plain cancellable mode, which claims nothing to release. */
    public final void z() {
    }
}
