/*
 * Resume state for a suspended refreshWidget call: one saved integer, the last result and a label.
 * On resume it stores the result, sets label's top bit and re-enters outer.refreshWidget with this
 * object as the continuation.
 */
package app.widget2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for PlanWidgetUpdater.syncTimeBoundRefresh. */
public final class TimeRefreshContinuation extends ContinuationImpl {
    public int spilledInt;
    public Object result;
    public int label;
    public final PlanWidgetUpdater outer;

    public TimeRefreshContinuation(PlanWidgetUpdater outer, ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the continuation as resumed.
        label |= Integer.MIN_VALUE;
        return outer.refreshWidget(0, this);
    }
}
