package app.widget2;

import async.Resumable;
import core.Event;
import coroutine.SuspendLambdaBase;
import function.CallbackFunction;
import result.ResultChecks;

/**
 * One class serves four actions chosen by label. Labels 0 and 1 notify list changes, while 2 and 3
 * both notify a type change for the widget's kind.
 */
public final class WidgetActionLambda extends SuspendLambdaBase implements CallbackFunction {
    public final WidgetInstance widget;
    public final PlanWidgetUpdater owner;
    // Selects which widget update this lambda performs.
    public final int label;

    public WidgetActionLambda(PlanWidgetUpdater owner, WidgetInstance widget, Resumable completion, int label) {
        super(1, completion);
        this.label = label;
        this.owner = owner;
        this.widget = widget;
    }

    @Override
    public final Object invoke(Object p1) {
        // Each call builds a fresh lambda with the given completion and keeps the same label. Any
        // label other than 0, 1 or 2 becomes 3.
        switch (label) {
            case 0 -> {
                return new WidgetActionLambda(owner, widget, (Resumable) p1, 0)
                        .invokeSuspend(Event.INSTANCE);
            }
            case 1 -> {
                return new WidgetActionLambda(owner, widget, (Resumable) p1, 1)
                        .invokeSuspend(Event.INSTANCE);
            }
            case 2 -> {
                return new WidgetActionLambda(owner, widget, (Resumable) p1, 2)
                        .invokeSuspend(Event.INSTANCE);
            }
            default -> {
                return new WidgetActionLambda(owner, widget, (Resumable) p1, 3)
                        .invokeSuspend(Event.INSTANCE);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (label) {
            case 0 -> {
                // Rethrows a failed result first, so a failure never sends a notification.
                ResultChecks.throwIfFailed(obj);
                owner.notifyListChanged(widget.appWidgetId);
                return Event.INSTANCE;
            }
            case 1 -> {
                ResultChecks.throwIfFailed(obj);
                owner.notifyTodayListChanged(widget.appWidgetId);
                return Event.INSTANCE;
            }
            case 2 -> {
                ResultChecks.throwIfFailed(obj);
                owner.notifyTypeChanged(widget.appWidgetId, widget.kind);
                return Event.INSTANCE;
            }
            default -> {
                ResultChecks.throwIfFailed(obj);
                owner.notifyTypeChanged(widget.appWidgetId, widget.kind);
                return Event.INSTANCE;
            }
        }
    }
}
