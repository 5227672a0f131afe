/*
 * Suspend lambda that runs one notification on the owner for a single widget's id. The label picks
 * the call: 0 notifies a list change, 1 a today-list change, and any other label a type change
 * with the widget's kind. invoke builds a fresh copy bound to the given continuation and runs its
 * body at once.
 */
package app.widget2;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.ResultKt;

public final class WidgetActionLambda extends SuspendLambda implements Function1<Object, Object> {
    public final WidgetInstance widget;
    public final PlanWidgetUpdater owner;
    // Selects which widget update this lambda performs.
    public final int label;

    public WidgetActionLambda(PlanWidgetUpdater owner, WidgetInstance widget, Continuation completion, int label) {
        // Arity 1 matches the single continuation argument that invoke receives.
        super(1, completion);
        this.label = label;
        this.owner = owner;
        this.widget = widget;
    }

    @Override
    public final Object invoke(Object p1) {
        // Every branch keeps the owner and widget. Any label outside 0 to 2 becomes 3, which runs
        // the same body as 2.
        switch (label) {
            case 0 -> {
                return new WidgetActionLambda(owner, widget, (Continuation) p1, 0)
                        .invokeSuspend(Unit.INSTANCE);
            }
            case 1 -> {
                return new WidgetActionLambda(owner, widget, (Continuation) p1, 1)
                        .invokeSuspend(Unit.INSTANCE);
            }
            case 2 -> {
                return new WidgetActionLambda(owner, widget, (Continuation) p1, 2)
                        .invokeSuspend(Unit.INSTANCE);
            }
            default -> {
                return new WidgetActionLambda(owner, widget, (Continuation) p1, 3)
                        .invokeSuspend(Unit.INSTANCE);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (label) {
            case 0 -> {
                // Rethrows if the incoming result holds a failure, before any notification runs;
                // each branch opens with the same check.
                ResultKt.throwOnFailure(obj);
                owner.notifyListChanged(widget.appWidgetId);
                return Unit.INSTANCE;
            }
            case 1 -> {
                ResultKt.throwOnFailure(obj);
                owner.notifyTodayListChanged(widget.appWidgetId);
                return Unit.INSTANCE;
            }
            case 2 -> {
                ResultKt.throwOnFailure(obj);
                owner.notifyTypeChanged(widget.appWidgetId, widget.kind);
                return Unit.INSTANCE;
            }
            default -> {
                ResultKt.throwOnFailure(obj);
                owner.notifyTypeChanged(widget.appWidgetId, widget.kind);
                return Unit.INSTANCE;
            }
        }
    }
}
