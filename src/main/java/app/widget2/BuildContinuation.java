/*
 * Holds the state of a suspended updatePlanItem call in PlanWidgetUpdater. The L$ fields, result
 * and label live on this object, and l hands it back to updatePlanItem with null for the other two
 * arguments.
 */
package app.widget2;

import ha.c_2;

public final class BuildContinuation extends c_2 {
    public WidgetInstance L$0;
    public String L$1;
    public Object L$2;
    public CountdownPayload L$3;
    public WidgetInstance L$4;
    public Object result;
    public final PlanWidgetUpdater owner;
    public int label;

    public BuildContinuation(PlanWidgetUpdater owner, c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object l(Object $result) {
        this.result = $result;
        // flag the call as a resumption of the suspended function
        this.label |= Integer.MIN_VALUE;
        return this.owner.updatePlanItem(null, null, this);
    }
}
