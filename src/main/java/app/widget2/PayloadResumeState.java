/*
 * Keeps the state of a suspended updateHabitCheck call across suspension. It saves integer and
 * text locals, a WidgetInstance, a GoalList, a JSONObject and a flag, plus the last result and the
 * label. On resume, invokeSuspend records the result, sets label's top bit and calls
 * outer.updateHabitCheck again with this object as the continuation.
 */
package app.widget2;

import org.json.JSONObject;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for PlanWidgetUpdater.updateHabitCheck. */
public final class PayloadResumeState extends ContinuationImpl {
    public int spilledInt0;
    public int spilledInt1;
    public int spilledInt2;
    public int spilledInt3;
    public int spilledInt4;
    public int spilledInt5;
    public String spilledText0;
    public WidgetInstance instance;
    public GoalList job;
    public String spilledText1;
    public String spilledText2;
    public JSONObject json;
    public boolean flag;
    public Object result;
    public int label;
    public final PlanWidgetUpdater outer;

    public PayloadResumeState(PlanWidgetUpdater outer, ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the continuation as resumed.
        label |= Integer.MIN_VALUE;
        return outer.updateHabitCheck(0, null, 0, 0, this);
    }
}
