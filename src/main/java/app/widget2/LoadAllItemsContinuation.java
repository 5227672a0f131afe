/*
 * Holds the saved state for one suspended run of the owner's loadAllItems. This includes an
 * iterator, a current and a previous widget, a countdown payload and its countdown. On resume it
 * stores the result, marks the state and calls loadAllItems again with a null argument and itself.
 */
package app.widget2;

import coroutine.ContinuationCallback;
import java.util.Iterator;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoadAllItemsContinuation extends ContinuationCallback {
    public String text;
    public Iterator iterator;
    public WidgetInstance widget;
    public WidgetInstance previousWidget;
    public CountdownPayload daily;
    public Countdown countdown;
    public int firstInt;
    public int secondInt;
    public int thirdInt;
    public Object result;
    public int state;

    public final PlanWidgetUpdater owner;

    public LoadAllItemsContinuation(PlanWidgetUpdater owner, ContinuationCallback completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Flags the state so the owner resumes instead of starting anew.
        state |= Integer.MIN_VALUE;
        return owner.loadAllItems(null, this);
    }
}
