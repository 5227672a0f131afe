package app.widget2

import android.appwidget.AppWidgetManager
import app.widget5.WidgetRenderer

class WidgetRefreshJob(
    private val repository: PlanWidgetUpdater
) {

    suspend fun run() {
        val context = repository.context
        val database = repository.repository.tertiary.database
        com.google.common.util.concurrent.d_2.A(
            ab.q_2(2),
            database,
            false,
            true,
        )
        val manager = AppWidgetManager.getInstance(context)
        // Put every widget back into the shell state and draw its placeholder
        repository.repository.getAllWidgets().forEach { widget ->
            if (widget.bindPhase != WidgetState.SHELL) {
                // The copy is emitted only when the phase actually differs.
                repository.repository.emit(widget.copy(bindPhase = WidgetState.SHELL))
            }
            // Every widget gets its placeholder redrawn, including ones already in the shell
            // state.
            WidgetRenderer.updatePlaceholder(context, manager, widget.appWidgetId, widget.size)
        }
    }
}
