package app.widget3

import app.widget2.WidgetBootstrap

/**
 * 逐个删除给定 Widget id 的记录（每条在写事务中执行）。
 */
suspend fun dispatchItems(items: IntArray) {
    // Checked per id, so an empty array skips the check, and deletes made before a failed check
    // are not undone.
    items.forEach { id ->
        check((WidgetBootstrap.appContext != null)) { "WidgetEngine not initialized" }
        WidgetBootstrap.store.tertiary.deleteByWidgetId(id)
    }
}
