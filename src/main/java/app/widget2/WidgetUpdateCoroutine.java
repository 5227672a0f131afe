/*
 * Pushes one list-style widget update for a WidgetInstance. Variant 0 builds views with
 * WidgetRenderer.buildCheckinViews, and any other variant uses MyGridRenderer.buildRemoteViews;
 * both take the stored ListPayload and the instance's bindPhase. h creates a fresh copy through j
 * and runs it at once with Unit. Each run ends in at most one AppWidgetManager.updateAppWidget
 * call and returns Unit.
 */
package app.widget2;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import app.widget5.MyGridRenderer;
import app.widget5.WidgetRenderer;

public final class WidgetUpdateCoroutine extends ha.g_2 implements pa.p_2 {
    /**
     * Selects the renderer l uses: 0 for check-in views, anything else for the grid.
     */
    public final int variant;
    public final PlanWidgetUpdater this$0;
    public final WidgetInstance $config;
    public final ListPayload $style;

    public WidgetUpdateCoroutine(PlanWidgetUpdater owner, WidgetInstance widgetInstance, ListPayload listPayload, kotlin.coroutines.Continuation continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.this$0 = owner;
        this.$config = widgetInstance;
        this.$style = listPayload;
    }

    /**
     * The scope arrives first and the continuation second, while j takes them in the reverse
     * order.
     */
    @Override
    public final Object h(Object obj, Object obj2) {
        int variant = this.variant;
        kotlinx.coroutines.CoroutineScope p1 = (kotlinx.coroutines.CoroutineScope) obj;
        kotlin.coroutines.Continuation p2 = (kotlin.coroutines.Continuation) obj2;
        switch (variant) {
            case 0: {
                WidgetUpdateCoroutine coroutine = (WidgetUpdateCoroutine) j(p2, p1);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                coroutine.l(unit);
                return unit;
            }
            default: {
                WidgetUpdateCoroutine coroutine = (WidgetUpdateCoroutine) j(p2, p1);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                coroutine.l(unit);
                return unit;
            }
        }
    }

    /**
     * value is ignored, and owner, instance and payload are shared with the copy. Variant 0 stays
     * 0, and every other value becomes 1, which l treats the same way.
     */
    @Override
    public final kotlin.coroutines.Continuation j(kotlin.coroutines.Continuation completion, Object value) {
        switch (variant) {
            case 0: {
                ListPayload listPayload = this.$style;
                return new WidgetUpdateCoroutine(this.this$0, this.$config, listPayload, completion, 0);
            }
            default: {
                ListPayload listPayload2 = this.$style;
                return new WidgetUpdateCoroutine(this.this$0, this.$config, listPayload2, completion, 1);
            }
        }
    }

    @Override
    public final Object l(Object $result) {
        int variant = this.variant;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        ListPayload style = this.$style;
        PlanWidgetUpdater owner = this.this$0;
        WidgetInstance config = this.$config;
        switch (variant) {
            case 0: {
                Context context = owner.context;
                // Rethrows a failed resume value before any views are built.
                kotlin.ResultKt.throwOnFailure($result);
                // Any exception while building or sending the views is swallowed, so the widget
                // keeps its previous content and the coroutine still returns Unit.
                try {
                    AppWidgetManager manager = AppWidgetManager.getInstance(context);
                    RemoteViews views = WidgetRenderer.buildCheckinViews(context, config, style, config.bindPhase);
                    manager.updateAppWidget(config.appWidgetId, views);
                } catch (Exception e) {
                }
                return unit;
            }
            default: {
                Context context = owner.context;
                kotlin.ResultKt.throwOnFailure($result);
                try {
                    AppWidgetManager manager = AppWidgetManager.getInstance(context);
                    // Same flow as variant 0 but with the grid renderer; exceptions are swallowed
                    // here too.
                    RemoteViews views = MyGridRenderer.buildRemoteViews(context, config, style, config.bindPhase);
                    manager.updateAppWidget(config.appWidgetId, views);
                } catch (Exception e) {
                }
                return unit;
            }
        }
    }
}
