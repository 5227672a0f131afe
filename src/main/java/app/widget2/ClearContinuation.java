/*
 * Resumption holder for PlanWidgetUpdater.runFollowUp that keeps one g_2 in L$0. l stores the
 * result and calls runFollowUp again with null and this object.
 */
package app.widget2;

import ha.c_2;
import ha.g_2;

public final class ClearContinuation extends c_2 {
    public g_2 L$0;
    public Object result;
    public final PlanWidgetUpdater owner;
    public int label;

    public ClearContinuation(PlanWidgetUpdater owner, c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object l(Object $result) {
        this.result = $result;
        // flag the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        return this.owner.runFollowUp(null, this);
    }
}
