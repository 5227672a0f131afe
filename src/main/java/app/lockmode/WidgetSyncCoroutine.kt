package app.lockmode

import app.widget2.WidgetBootstrap
import app.widget2.WidgetState

/** Refresh all widgets through the pipeline. */
suspend fun syncSecondaryTypes() {
    val c2 = WidgetBootstrap.store.secondary
    // An empty secondary value skips the refresh.
    if (!(c2.length == 0)) {
        WidgetBootstrap.widgetManager.notifyAllTypes(c2)
    }
}

/**
 * Collect all widgets that are ready, each as a map of its fields.
 *
 * @return a list with one map per ready widget
 */
suspend fun collectReadyWidgets(): ArrayList<Any> {
    val store = WidgetBootstrap.store ?: error("WidgetEngine not initialized")
    // Widgets in any other bind phase are left out of the result.
    val list = store.loadAllCheckins().filter { it.bindPhase == WidgetState.READY }
    val list1 = ArrayList<Any>(list.size)
    for (e1 in list) {
        val g = buildMap<String, Any> {
            val d = e1.style
            put("appWidgetId", e1.appWidgetId)
            put("kind", e1.kind.key)
            put("size", e1.size.key)
            put("bindPhase", e1.bindPhase.name)
            // Optional style fields are omitted when null rather than stored as null, so readers
            // must check whether the key is present.
            d.backgroundColor?.let { put("backgroundColor", it) }
            d.iconPath?.let { put("iconPath", it) }
            d.countdownId?.let { put("countdownId", it.toInt()) }
            d.lunaImageName?.let { put("lunaImageName", it) }
            d.userWidgetId?.let { put("userWidgetId", it.toInt()) }
        }
        list1.add(g)
    }
    return list1
}
