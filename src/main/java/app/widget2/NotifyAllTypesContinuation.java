/*
 * Holds the saved state for one suspended run of the owner's notifyAllTypes: a text, an iterator
 * and an int. On resume it stores the result, marks the state and calls that method again with a
 * null argument and itself.
 */
package app.widget2;

import coroutine.ContinuationCallback;
import java.util.Iterator;
import org.jetbrains.annotations.NotNull;

public final class NotifyAllTypesContinuation extends ContinuationCallback {
    public String text;

    public Iterator iterator;

    public int savedInt;

    public Object result;

    public int state;
    public final PlanWidgetUpdater owner;

    public NotifyAllTypesContinuation(PlanWidgetUpdater owner, ContinuationCallback completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Flags the state so the owner resumes instead of starting anew.
        state |= Integer.MIN_VALUE;
        return owner.notifyAllTypes(null, this);
    }
}
