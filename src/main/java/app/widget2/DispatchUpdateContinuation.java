/*
 * Holds the saved state for one suspended run of the owner's dispatchUpdate. On resume it stores
 * the result, marks the state and calls that method again with four zero arguments and itself.
 */
package app.widget2;

import coroutine.ContinuationCallback;
import org.jetbrains.annotations.NotNull;

public final class DispatchUpdateContinuation extends ContinuationCallback {
    public int firstInt;

    public int secondInt;

    public int thirdInt;

    public int fourthInt;

    public Object result;

    public int state;

    public final PlanWidgetUpdater owner;

    public DispatchUpdateContinuation(PlanWidgetUpdater owner, ContinuationCallback completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Flags the state so the owner resumes instead of starting anew.
        state |= Integer.MIN_VALUE;
        return owner.dispatchUpdate(0, 0, 0, 0, this);
    }
}
