package app.widget3

import app.widget2.WidgetBootstrap

/**
 * Forwards the id to the pipeline with no init check.
 */
suspend fun markEarlyShown(id: Int) {
    WidgetBootstrap.widgetManager.markWeeklyEarlyShown(id)
}
