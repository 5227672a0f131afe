/*
 * Applies optional style overrides (background colour, icon path, countdown id) to a stored
 * check-in plan, saves it, then redraws the widget. Plans that are not bound yet go to
 * handleItemClick instead. For other kinds, WidgetRegistry supplies a factory whose type selects a
 * matching load, update and notify sequence. Countdown-day plans fetch fresh data on the IO
 * dispatcher and fall back to the repository record if that fetch fails. The save always happens
 * before any drawing, so every later path reads the updated style.
 */
package app.widget2

import android.os.Build
import androidx.annotation.RequiresApi
import app.data.HomeDataRepository
import app.data.MindfulnessTypes
import app.widget4.WidgetRegistry
import app.widget5.WidgetDrawing
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@RequiresApi(Build.VERSION_CODES.Q)
suspend fun PlanWidgetUpdater.goalSyncCoroutine(
    id: Int,
    backgroundColorHex: String?,
    iconPath: String?,
    countdownId: Int?,
) {
    val store = repository
    // Returns without doing anything if no plan is stored for this id.
    val plan = store.loadCheckinPlan(id) ?: return
    val currentStyle = plan.style
    // Each override replaces the current value only when it is usable. A null or unparsable hex
    // keeps the old colour. A blank icon path keeps the old path, e.g. "  " trims to "" and is
    // ignored. A null, 0 or negative countdownId keeps the old id.
    val backgroundColor =
        WidgetDrawing.parseHexColor(backgroundColorHex) ?: currentStyle.backgroundColor
    val trimmedIconPath = iconPath?.trim()?.takeIf { it.isNotEmpty() }
        ?: currentStyle.iconPath
    val selectedDateItemId = countdownId?.takeIf { it > 0 } ?: currentStyle.countdownId
    val updatedPlan = plan.copy(
        style =
        currentStyle.copy(
            backgroundColor = backgroundColor,
            iconPath = trimmedIconPath,
            countdownId = selectedDateItemId,
        ),
    )

    // Saved before the bind-phase check, so the overrides persist even when the widget is not yet
    // ready to draw.
    store.saveCheckin(updatedPlan)
    if (updatedPlan.bindPhase != WidgetState.READY) {
        handleItemClick(updatedPlan)
        return
    }

    if (updatedPlan.kind != WidgetKind.COUNTDOWN_DAY) {
        // Kinds with no registry entry return silently after the save.
        val config = WidgetRegistry.find(updatedPlan.kind) ?: return
        when (val factory = config.createFactory(planRepository)) {
            is Daily -> {
                val snapshot = store.loadTaskList(factory)
                updateItem(updatedPlan, snapshot)
                refreshWidget(updatedPlan.appWidgetId)
            }
            is GoalList -> {
                // Missing data falls back to an empty JSON array or object, so the updater always
                // receives a parseable string.
                val snapshot = store.readStringSetting(factory) ?: "[]"
                updateTodoItem(updatedPlan, snapshot)
                notifyListChanged(updatedPlan.appWidgetId)
            }
            is PlanningMatrix -> {
                val snapshot = store.loadSetting(factory) ?: "{}"
                updatePlanningMatrix(updatedPlan, snapshot)
                notifyTodayListChanged(updatedPlan.appWidgetId)
            }
            is JsonList -> {
                val snapshot = store.loadRawRecord(factory) ?: "[]"
                updateCheckinItem(updatedPlan, snapshot)
                notifyTypeChanged(updatedPlan.appWidgetId, updatedPlan.kind)
            }
            is Global -> {
                // Global kinds that match none of these branches are saved but not redrawn.
                when {
                    factory.kind == WidgetKind.MOOD -> updateMood(
                        updatedPlan,
                        store.loadMoodRecord(factory) ?: MoodPayload.EMPTY,
                    )
                    factory.kind == WidgetKind.TODAY_FOCUS_DURATION -> updateTodayFocus(
                        updatedPlan,
                        store.loadTimeSpent(factory) ?: FocusDurationPayload.ZERO,
                    )
                    factory.kind in MindfulnessTypes.mindfulnessKinds -> updateFocusDuration(
                        updatedPlan,
                        store.loadQuote(factory) ?: EnergyTextPayload.EMPTY,
                    )
                    factory.kind == WidgetKind.LUNA_DECORATION ->
                        updateLunaDecoration(updatedPlan)
                    factory.kind == WidgetKind.LARGE_QUICK_ENTRY ->
                        updateLargeQuickEntry(updatedPlan)
                    factory.kind == WidgetKind.LUNA_WINNING -> {
                        // The lucky result is looked up by a scope derived from the plan's size.
                        val scopeJson = HomeDataRepository.lunaWinningScope(updatedPlan.size)
                        updateLunaWinning(
                            updatedPlan,
                            store.loadLuckyResult(scopeJson) ?: WinningPayload.DEFAULT,
                        )
                    }
                }
            }
            is Countdown -> Unit
        }
        return
    }

    // The countdown-day path needs both a countdown id and a non-empty secondary token. Without
    // either, it returns without drawing.
    val selectedCountdownId = updatedPlan.style.countdownId ?: return
    val countdown = Countdown(selectedCountdownId)
    val userToken = store.secondary.takeIf { it.isNotEmpty() } ?: return
    // Compares the original plan's id with the new one. This is true only when a positive
    // countdownId override differed from the stored id.
    val shouldRefreshSelectedId = plan.style.countdownId != selectedCountdownId
    // 在 IO 线程获取倒数日数据；获取失败时回退到仓库中的记录
    val response =
        withContext(Dispatchers.IO) {
            // runCatching turns any exception from the sync into a failure, so getOrNull yields
            // null and loadDateRecord is used instead.
            runCatching { syncCountdownDay(countdown, userToken, shouldRefreshSelectedId) }
        }
    updateCountdownDay(
        updatedPlan,
        response.getOrNull() ?: store.loadDateRecord(countdown),
    )
}
