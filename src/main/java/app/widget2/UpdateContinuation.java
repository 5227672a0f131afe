/*
 * Resumption holder for PlanWidgetUpdater.scheduleListRefresh that keeps one WidgetInstance in
 * L$0. l saves the incoming result and calls scheduleListRefresh again with null and itself.
 */
package app.widget2;

import ha.c_2;

public final class UpdateContinuation extends c_2 {
    public WidgetInstance L$0;
    public Object result;
    public final PlanWidgetUpdater owner;
    public int label;

    public UpdateContinuation(PlanWidgetUpdater owner, c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object l(Object $result) {
        this.result = $result;
        // flag the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        return this.owner.scheduleListRefresh(null, this);
    }
}
