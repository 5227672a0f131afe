/*
 * Keeps the state of a suspended call across suspension: five integers and a string saved from its
 * locals, the last resumed result, and a label. When resumed, invokeSuspend stores the result,
 * sets label's top bit and re-enters outer.updateHabitCheck with zero arguments and this object as
 * the continuation.
 */
package app.widget2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for PlanWidgetUpdater.updateTodoCheck. */
public final class LoadResumeState extends ContinuationImpl {
    public int spilledInt0;
    public int spilledInt1;
    public int spilledInt2;
    public int spilledInt3;
    public int spilledInt4;
    public String spilledText;
    public Object result;
    public int label;
    public final PlanWidgetUpdater outer;

    public LoadResumeState(PlanWidgetUpdater outer, ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the continuation as resumed.
        label |= Integer.MIN_VALUE;
        return outer.updateHabitCheck(0, 0, 0, 0, this);
    }
}
