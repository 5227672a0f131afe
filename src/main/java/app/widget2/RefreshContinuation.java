/*
 * Resumption holder for PlanWidgetUpdater.markWeeklyEarlyShown with an object slot L$0 and an int
 * slot Z$0. l stores the result and calls markWeeklyEarlyShown again with 0 and itself.
 */
package app.widget2;

import ha.c_2;

public final class RefreshContinuation extends c_2 {
    public WidgetInstance L$0;
    public int Z$0;
    public Object result;
    public final PlanWidgetUpdater owner;
    public int label;

    public RefreshContinuation(PlanWidgetUpdater owner, c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object l(Object $result) {
        this.result = $result;
        // flag the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        return this.owner.markWeeklyEarlyShown(0, this);
    }
}
