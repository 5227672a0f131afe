/*
 * Holds the saved state for one suspended run of the owner's updateMonthlyView: seven ints, a
 * planning-matrix entry and two strings. On resume it stores the result, marks the state and calls
 * updateMonthlyView again with four zero arguments and itself.
 */
package app.widget2;

import coroutine.ContinuationCallback;
import org.jetbrains.annotations.NotNull;

public final class UpdateMonthlyViewContinuation extends ContinuationCallback {
    public int firstInt;
    public int secondInt;
    public int thirdInt;
    public int fourthInt;
    public int fifthInt;
    public int sixthInt;
    public int seventhInt;
    public PlanningMatrix matrix;
    public String firstText;
    public String secondText;

    public Object result;

    public int state;

    public final PlanWidgetUpdater owner;

    public UpdateMonthlyViewContinuation(PlanWidgetUpdater owner, ContinuationCallback completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Flags the state so the owner resumes instead of starting anew.
        state |= Integer.MIN_VALUE;
        return owner.updateMonthlyView(0, 0, 0, 0, this);
    }
}
