/*
 * Holds the saved state for one suspended run of the owner's updateByType. This includes three
 * untyped values, a ComparatorUtils entry, an iterator, a winning payload, a name, a kind and
 * three ints. On resume it stores the result, marks the state and calls updateByType again with
 * two null arguments and itself.
 */
package app.widget2;

import common.ComparatorUtils;
import coroutine.ContinuationCallback;
import java.util.Iterator;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UpdateByTypeContinuation extends ContinuationCallback {
    public Object firstValue;
    public ComparatorUtils bindPhase;
    public Object secondValue;
    public Iterator iterator;
    public Object thirdValue;
    public Object result;
    public WinningPayload payload;
    public String name;
    public int firstInt;
    public int secondInt;
    public int thirdInt;
    public int state;

    public WidgetKind kind;

    public final PlanWidgetUpdater owner;

    public UpdateByTypeContinuation(PlanWidgetUpdater owner, ContinuationCallback completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Flags the state so the owner resumes instead of starting anew.
        state |= Integer.MIN_VALUE;
        return owner.updateByType(null, null, this);
    }
}
