/*
 * Holds the saved state for one suspended run of the owner's updatePlanCheck: five ints and a
 * string. On resume it stores the result, marks the state and calls updatePlanCheck again with
 * four zero arguments and itself.
 */
package app.widget2;

import coroutine.ContinuationCallback;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UpdateWeeklyCheckContinuation extends ContinuationCallback {
    public int firstInt;
    public int secondInt;
    public int thirdInt;
    public int fourthInt;
    public int fifthInt;
    public String text;
    public Object result;
    public int state;

    public final PlanWidgetUpdater owner;

    public UpdateWeeklyCheckContinuation(PlanWidgetUpdater owner, ContinuationCallback completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Flags the state so the owner resumes instead of starting anew.
        state |= Integer.MIN_VALUE;
        return owner.updatePlanCheck(0, 0, 0, 0, this);
    }
}
