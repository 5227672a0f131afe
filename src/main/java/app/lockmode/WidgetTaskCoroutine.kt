package app.lockmode

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.widget2.WidgetBootstrap
import app.widget3.CheckinViewsFactory
import app.widget3.WidgetRemoteViewsFactory
import cn.selbeza.lunawidget.platform.WidgetAlarmReceiver
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Refresh the widgets matching [name] through the pipeline, or all widgets
 * when [name] is null or blank.
 */
suspend fun refreshWidgetNamed(name: String?) {
    if (name.isNullOrBlank()) {
        val c2 = WidgetBootstrap.store.secondary
        // An empty secondary value means there is nothing to notify.
        if (!(c2.length == 0)) {
            WidgetBootstrap.widgetManager.notifyAllTypes(c2)
        }
        return
    }
    // An unknown name refreshes nothing; it does not fall back to refreshing all widgets.
    val c4 = WidgetBootstrap.findWidgetKind(name) ?: return
    val c3 = WidgetBootstrap.store.secondary
    if (!(c3.length == 0)) {
        WidgetBootstrap.widgetManager.updateByType(c4, c3)
    }
}

/** Cancel the periodic refresh alarm if the store holds no widgets. */
suspend fun cancelRefreshIfEmpty(context: Context) {
    val store = WidgetBootstrap.store ?: error("WidgetEngine not initialized")
    val all = store.loadAllCheckins()
    // The periodic alarm stays scheduled while any widget record exists.
    if (all.isNotEmpty()) return
    val am = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
    // Cancel only matches a pending intent with the same component, action and request code as the
    // one used when scheduling.
    val intent = Intent(context, WidgetAlarmReceiver::class.java).apply {
        action = "cn.selbeza.lunawidget.ACTION_PERIODIC_REFRESH"
    }
    val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    val pi = PendingIntent.getBroadcast(context, 91001, intent, flags)
    am.cancel(pi)
}

/**
 * Load the store's record for the factory's widget id.
 */
suspend fun loadFactoryPlan(factory: WidgetRemoteViewsFactory) =
    (WidgetBootstrap.store ?: error("WidgetEngine not initialized")).loadCheckinPlan(factory.widgetId)

/**
 * Fetch the store's record for the factory's widget id and copy its kind and
 * size into the factory.
 */
suspend fun loadCheckinFactoryWidget(factory: CheckinViewsFactory) {
    val store = WidgetBootstrap.store ?: error("WidgetEngine not initialized")
    // With no record for this id, the factory keeps its current kind and size.
    val e1 = store.loadCheckinPlan(factory.appWidgetId) ?: return
    factory.widgetKind = e1.kind
    factory.size = e1.size
}

/** Best-effort refresh that always finishes the pending result. */
suspend fun refreshAndFinish(result: BroadcastReceiver.PendingResult) {
    try {
        val c2 = WidgetBootstrap.store.secondary
        if (!(c2.length == 0)) {
            WidgetBootstrap.widgetManager.notifyAllTypes(c2)
        }
    } catch (_: Exception) { } finally {
        result.finish()
    }
}

/**
 * One of the functions above as a block that Java code runs or launches: [kind] 2 loads the plan of
 * a [WidgetRemoteViewsFactory], 3 fills a [CheckinViewsFactory], 4 refreshes and finishes a
 * [BroadcastReceiver.PendingResult]; [target] is the function's argument. Java passes no
 * completion, the builder that runs the block supplies it.
 */
class WidgetTaskCoroutine(
    private val target: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        2 -> loadFactoryPlan(target as WidgetRemoteViewsFactory)
        3 -> loadCheckinFactoryWidget(target as CheckinViewsFactory)
        4 -> refreshAndFinish(target as BroadcastReceiver.PendingResult)
        else -> error("unknown task kind $kind")
    }
}
