/*
 * Resets every stored widget to its placeholder. It clears the repository's tertiary cache, saves
 * each widget back in the shell state when needed, and redraws the placeholder at the widget's
 * stored size.
 */
package app.widget2

import android.appwidget.AppWidgetManager
import app.widget5.WidgetRenderer

class WidgetRefreshJob(
    private val repository: PlanWidgetUpdater
) {

    suspend fun run() {
        val context = repository.context
        repository.repository.tertiary.clearCache()
        val manager = AppWidgetManager.getInstance(context)
        // Put every widget back into the shell state and draw its placeholder
        repository.repository.loadAllCheckins().forEach { widget ->
            if (widget.bindPhase != WidgetState.SHELL) {
                repository.repository.saveCheckin(widget.copy(state = WidgetState.SHELL))
            }
            // The placeholder is drawn for each widget, including ones that are already in the
            // shell state.
            WidgetRenderer.updatePlaceholder(context, manager, widget.appWidgetId, widget.size)
        }
    }
}
