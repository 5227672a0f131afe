/*
 * Holds the saved state for one suspended run of the owner's notifyFocusTypes: three ints and an
 * iterator. On resume it stores the result, marks the state and calls that method again with two
 * zero arguments and itself.
 */
package app.widget2;

import coroutine.ContinuationCallback;
import java.util.Iterator;
import org.jetbrains.annotations.NotNull;

public final class NotifyFocusTypesContinuation extends ContinuationCallback {
    public int firstInt;

    public int secondInt;

    public int thirdInt;

    public Iterator iterator;

    public Object result;

    public int state;

    public final PlanWidgetUpdater owner;

    public NotifyFocusTypesContinuation(PlanWidgetUpdater owner, ContinuationCallback completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Flags the state so the owner resumes instead of starting anew.
        state |= Integer.MIN_VALUE;
        return owner.notifyFocusTypes(0, 0, this);
    }
}
