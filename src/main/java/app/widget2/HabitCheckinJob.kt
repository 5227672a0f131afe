/*
 * Sends a widget check-in for one plan detail to the server, then either announces the change or
 * undoes the local update. Mode 0 is the daily habit check-in and any other mode finishes the plan
 * detail; both post through WidgetIntents with the plan key. On success the job records events,
 * broadcasts an in-app data-change intent and returns early. On failure it applies the negated
 * offset to the matching counters and redraws, so offset is the amount the local count was moved
 * before the request.
 */
package app.widget2

import android.content.Intent
import app.network.WidgetIntents
import org.json.JSONObject
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class HabitCheckinJob(
    private val planKey: String,
    private val detailId: Int,
    private val repository: PlanWidgetUpdater,
    private val offset: Int,
    private val mode: Int
) {

    suspend fun run() {
        if (mode == 0) {
            // The check-in is dated with the device's local date at run time, in ISO yyyy-MM-dd
            // form, so a run that crosses midnight is filed under the new day.
            val result = WidgetIntents.post("Plan/checkDailyPlanDetailsNew", planKey, JSONObject().put("id", detailId).put("date", LocalDate.now().format(DateTimeFormatter.ISO_LOCAL_DATE)))
            if (result.isSuccess()) {
                // Success records a weekly habit check-in event and a tracking point for this plan
                // key before the rest of the app is told.
                repository.postTypeEvent(
                    WidgetKind.WEEKLY_HABIT_CHECKIN,
                    planKey,
                )
                repository.reportPoint(planKey, "Flutter-\u5c0f\u7ec4\u4ef6-\u4e60\u60ef\u6253\u5361")
                // setPackage limits the broadcast to receivers inside this app, and change_type
                // lets them tell a habit check-in from a plan finish.
                repository.context.sendBroadcast(
                    Intent("cn.selbeza.lunawidget.ACTION_APP_DATA_CHANGED").apply {
                        putExtra(
                            "change_type",
                            "habit_checkin",
                        )
                        setPackage(repository.context.packageName)
                    },
                )
                // Returning here keeps the rollback below from running after a successful
                // check-in.
                return
            }
            // The check-in failed: roll the local count back and redraw
            repository.notifyScheduleTypes(detailId, -offset)
            repository.refreshAll()
        } else {
            // Any nonzero mode finishes the detail instead, and this request carries only the id,
            // with no date.
            val finishResult = WidgetIntents.post("Plan/finishPlanDetailNew", planKey, JSONObject().put("id", detailId))
            if (finishResult.isSuccess()) {
                repository.reportEvent(planKey)
                repository.context.sendBroadcast(
                    Intent("cn.selbeza.lunawidget.ACTION_APP_DATA_CHANGED").apply {
                        putExtra(
                            "change_type",
                            "plan_checkin",
                        )
                        setPackage(repository.context.packageName)
                    },
                )
                return
            }
            // The finish request failed: roll the local count back and redraw
            repository.notifyFocusTypes(detailId, -offset)
            // This branch rolls back and refreshes the focus counters, not the schedule ones; with
            // an offset of 1, the detail gets -1.
            repository.refreshFocusTypes()
        }
    }
}
