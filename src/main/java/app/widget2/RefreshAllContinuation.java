/*
 * Holds the saved state for one suspended run of the owner's refreshAll: an outer and an inner
 * iterator, the current widget, a list payload, a kind and four ints. On resume it stores the
 * result, marks the state and calls refreshAll again with only itself.
 */
package app.widget2;

import coroutine.ContinuationCallback;
import java.util.Iterator;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RefreshAllContinuation extends ContinuationCallback {
    public Iterator iterator;
    public WidgetInstance widget;
    public Iterator innerIterator;
    public ListPayload list;
    public int firstInt;
    public int secondInt;
    public int thirdInt;
    public int fourthInt;
    public Object result;
    public WidgetKind kind;

    public int state;
    public final PlanWidgetUpdater owner;

    public RefreshAllContinuation(PlanWidgetUpdater owner, ContinuationCallback completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Flags the state so the owner resumes instead of starting anew.
        state |= Integer.MIN_VALUE;
        return owner.refreshAll(this);
    }
}
