/*
 * Holds the saved state for one suspended run of the owner's refreshType: a name, a kind, an
 * iterator, the current widget and an int. On resume it stores the result, marks the state and
 * calls refreshType again with a null argument and itself.
 */
package app.widget2;

import coroutine.ContinuationCallback;
import java.util.Iterator;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RefreshTypeContinuation extends ContinuationCallback {
    public int savedInt;
    public String name;
    public WidgetKind kind;
    public Iterator iterator;
    public Object result;
    public int state;
    public WidgetInstance widget;

    public final PlanWidgetUpdater owner;

    public RefreshTypeContinuation(PlanWidgetUpdater owner, ContinuationCallback completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Flags the state so the owner resumes instead of starting anew.
        state |= Integer.MIN_VALUE;
        return owner.refreshType(null, this);
    }
}
