/*
 * Finishes or cancels one plan detail on the server from a widget. On success it reports an event,
 * broadcasts an in-app data-change intent and returns. On failure it saves the day record, reloads
 * each planning-matrix widget's quadrant list for the stage, and rolls the focus counters back by
 * offset.
 */
package app.widget2

import android.appwidget.AppWidgetManager
import android.content.Intent
import app.network.WidgetIntents
import app.widget5.WidgetRenderer
import org.json.JSONObject

class PlanFinishJob(
    private val cancelRequested: Boolean,
    private val planKey: String,
    private val detailId: Int,
    private val repository: PlanWidgetUpdater,
    private val action: PlanningMatrix,
    private val planTag: String,
    private val offset: Int,
    private val stage: Int
) {

    suspend fun run() {
        val context = repository.context
        val pluginHost = repository.repository
        // cancelRequested picks the endpoint, and both requests send only the detail id.
        val succeeded = if (cancelRequested) {
            WidgetIntents.post(
                "Plan/cancelPlanDetail",
                planKey,
                JSONObject().put("id", detailId),
            ).isSuccess()
        } else {
            WidgetIntents.post(
                "Plan/finishPlanDetailNew",
                planKey,
                JSONObject().put("id", detailId),
            ).isSuccess()
        }
        if (succeeded) {
            repository.reportEvent(planKey)
            context.sendBroadcast(
                Intent("cn.selbeza.lunawidget.ACTION_APP_DATA_CHANGED").apply {
                    putExtra(
                        "change_type",
                        "plan_checkin",
                    )
                    setPackage(context.packageName)
                },
            )
            return
        }
        pluginHost.saveDayRecord(action, planTag)
        // Only stages 1..4 map to a quadrant list view
        pluginHost.loadCheckinPlansByType(WidgetKind.PLANNING_MATRIX).forEach { widget ->
            if (stage in 1..4) {
                // Stage selects a quadrant list by position, so stage 3 reloads quadrantListIds[2]
                // on each widget.
                AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(
                    widget.appWidgetId,
                    WidgetRenderer.quadrantListIds[stage - 1],
                )
            }
        }
        // Negating offset undoes the earlier local change; for example, an offset of 1 passes -1.
        repository.notifyFocusTypes(detailId, -offset)
        repository.refreshFocusTypes()
    }
}
