/*
 * Builds a goal save request from the stored goal JSON plus the new sub and main check flags, then
 * posts it to "user/save_goal_new" with the user's token. On success it sends an in-app broadcast
 * tagged "goal_checkin". On failure it passes goalsType and goalId to repository.saveStringEntry
 * and refreshes every widget of the item's kind.
 */
package app.widget2

import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import app.network.WidgetIntents
import org.json.JSONObject
import app.widget2.WidgetInstance as PlanItem

/**
 * 提交目标打卡状态；成功后广播数据变更，失败时暂存目标并刷新该类型的 widget。
 */
@RequiresApi(Build.VERSION_CODES.Q)
internal suspend fun PlanWidgetUpdater.goalCheckInCoroutine(
    userToken: String,
    goalJson: JSONObject,
    formatVersion: Int,
    newSubCheck: Boolean,
    newMainCheck: Boolean,
    goalsType: GoalList,
    goalId: String,
    item: PlanItem,
) {
    // Missing fields get defaults: id 0, empty title and class_name, content "[]". type_id always
    // comes from formatVersion, never from the goal JSON.
    val contentObject = JSONObject().apply {
        put("id", goalJson.optInt("id", 0))
        put("title", goalJson.optString("title", ""))
        put("class_name", goalJson.optString("class_name", ""))
        put("type_id", formatVersion)
        put("content", goalJson.optString("content", "[]"))
        // An absent or JSON-null "open" is sent as 1. Any other value is copied unchanged.
        if (goalJson.has("open") && !goalJson.isNull("open")) {
            put("open", goalJson.get("open"))
        } else {
            put("open", 1)
        }
        // Unlike "open", an absent or null "is_check" is left out of the body entirely.
        if (goalJson.has("is_check") && !goalJson.isNull("is_check")) {
            put("is_check", goalJson.get("is_check"))
        }
        put("subCheck", newSubCheck)
        put("mainCheck", newMainCheck)
    }
    val success = WidgetIntents.post(
        path = "user/save_goal_new",
        token = userToken,
        body = contentObject,
    ).isSuccess()
    if (success) {
        val ctx = context
        ctx.sendBroadcast(
            Intent("cn.selbeza.lunawidget.ACTION_APP_DATA_CHANGED").apply {
                putExtra("change_type", "goal_checkin")
                // setPackage limits delivery to receivers inside this app's own package.
                setPackage(ctx.packageName)
            },
        )
    } else {
        repository.saveStringEntry(goalsType, goalId)
        refreshType(item.kind)
    }
}
