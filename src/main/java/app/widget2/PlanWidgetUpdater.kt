/*
 * Keeps home-screen app widgets of many kinds in step with server data and with records stored
 * through the PluginHost repository. A refresh picks a data source for each widget kind from
 * WidgetRegistry, tries a network fetch on the IO dispatcher, and falls back to the stored record
 * when the fetch fails. It then redraws each matching widget instance on the main dispatcher and
 * tells AppWidgetManager which list views changed. Check-in taps run the other way round: they
 * edit the stored record or count first, redraw, and only then send the change to the server on
 * IO. The private kind sets at the top route each kind, and the one-line wrappers near the end
 * expose the same work under the names other code calls.
 */
package app.widget2

import android.appwidget.AppWidgetManager
import android.content.Context
import app.calendar.PluginHost
import app.data.HomeDataRepository
import app.data.MindfulnessTypes
import app.data.PlanViewTypes
import app.layout.LayoutResolver
import app.network.WidgetIntents
import app.widget4.WidgetRegistry
import app.widget5.WidgetRenderer
import cn.calvonia.health.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.coroutineScope
import kotlin.coroutines.Continuation
import app.widget2.Countdown as CountdownSource
import app.widget2.Daily as ScheduleSource
import app.widget2.GoalList as TodoSource
import app.widget2.PlanningMatrix as MatrixSource
import app.widget2.JsonList as PlanViewSource
import app.widget2.Global as KindSource
import app.widget2.EnergyTextPayload as MindfulnessPayload
import org.json.JSONArray
import org.json.JSONObject

/**
 * repository is used both for widget instances (loadCheckinPlan, saveCheckin) and for stored
 * payloads. planRepository is only ever passed to config.createFactory to build the data source of
 * a kind.
 */
class PlanWidgetUpdater(
    @JvmField val context: Context,
    @JvmField val repository: PluginHost,
    @JvmField val planRepository: HomeDataRepository
) {
    /**
     * SupervisorJob keeps one failing launch from cancelling the scope, so a refresh posted by
     * postTypeEvent that throws does not stop the others. Main.immediate starts launched work at
     * once when the caller is already on the main thread.
     */
    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Kinds drawn from a ScheduleSource list payload. refreshWidget uses this set to pick
     * R.id.list_view over R.id.today_plan_list. Both members also sit in a check-in set, but
     * updateItem and updateWidget test this set first, so they are drawn as schedules.
     */
    private val scheduleTypes = setOf(
        WidgetKind.MY_SCHEDULE,
        WidgetKind.MY_HABIT
    )

    /**
     * Kinds whose stored counts adjustPlanCount changes and whose widgets refreshPlanWidgets
     * redraws. handleCheck sends taps on these kinds to updatePlanCheck.
     */
    private val todayPlanTypes = setOf(
        WidgetKind.TODAY_PLAN_CHECKIN,
        WidgetKind.MY_SCHEDULE
    )

    /**
     * Kinds whose stored counts adjustHabitCount changes and whose widgets refreshHabitWidgets
     * redraws. handleCheck sends taps on these kinds to updateHabitCheck, but only when the kind
     * is not in todayPlanTypes.
     */
    private val habitTypes = setOf(
        WidgetKind.TODAY_HABIT_CHECKIN,
        WidgetKind.MY_HABIT
    )

    @JvmField val todoTypes = setOf(
        WidgetKind.MY_TODO_LIST,
        WidgetKind.MY_GOAL_LIST
    )

    /**
     * Holds four kinds. Since MY_SCHEDULE and MY_HABIT are caught earlier by scheduleTypes,
     * updateItem draws only TODAY_PLAN_CHECKIN and TODAY_HABIT_CHECKIN through the check-in list
     * drawing.
     */
    private val allCheckinTypes = todayPlanTypes + habitTypes

    /**
     * Read only by refreshKeys, which maps each kind to the key of its PlanViewSource.
     */
    private val planViewTypes = setOf(
        WidgetKind.WEEKLY_PLAN_VIEW,
        WidgetKind.MONTHLY_PLAN_VIEW
    )

    @JvmField val weeklyCheckinTypes = setOf(
        WidgetKind.WEEKLY_PLAN_CHECKIN,
        WidgetKind.WEEKLY_HABIT_CHECKIN
    )

    /**
     * Binds one countdown widget. It saves the instance as SHELL before loading, then as READY
     * just before drawing. With a countdownId of null, 0 or below, it draws at once with a null
     * payload and never fetches. Otherwise a failed fetch falls back to the stored record, which
     * may itself be null, and the widget is still drawn.
     */
    private suspend fun loadCountdown(plan: WidgetInstance, token: String) {
        repository.saveCheckin(plan.copy(state = WidgetState.SHELL))
        val countdownId = plan.style.countdownId
        if (countdownId == null || countdownId <= 0) {
            val ready = plan.copy(state = WidgetState.READY)
            repository.saveCheckin(ready)
            updateCountdownDay(ready, null)
            return
        }
        val source = CountdownSource(countdownId)
        val result = withContext(Dispatchers.IO) { fetchCountdown(source, token) }
        // Falls back to the locally stored countdown when the fetch fails
        val payload = result.getOrNull() ?: repository.loadDateRecord(source)
        val ready = plan.copy(state = WidgetState.READY)
        repository.saveCheckin(ready)
        updateCountdownDay(ready, payload)
    }

    /**
     * Refreshes every COUNTDOWN_DAY instance, one fetch per instance, because each widget carries
     * its own countdownId. An instance with no countdownId, or with neither fetched nor stored
     * data, is skipped and keeps its current drawing and state.
     */
    private suspend fun loadCountdownItems(token: String) {
        for (plan in repository.loadCheckinPlansByType(WidgetKind.COUNTDOWN_DAY)) {
            val countdownId = plan.style.countdownId ?: continue
            val source = CountdownSource(countdownId)
            val result = withContext(Dispatchers.IO) { fetchCountdown(source, token) }
            val payload = result.getOrNull() ?: repository.loadDateRecord(source) ?: continue
            var target = plan
            // READY is saved only when the instance is in another phase, so widgets that are
            // already ready are not rewritten on every refresh.
            if (plan.bindPhase != WidgetState.READY) {
                target = plan.copy(state = WidgetState.READY)
                repository.saveCheckin(target)
            }
            updateCountdownDay(target, payload)
        }
    }

    /**
     * If no instance is stored for appWidgetId, the kind is null and R.id.today_plan_list is
     * notified. For example, a MY_HABIT widget gets R.id.list_view and a TODAY_PLAN_CHECKIN widget
     * gets R.id.today_plan_list.
     */
    suspend fun refreshWidget(appWidgetId: Int) {
        val type = repository.loadCheckinPlan(appWidgetId)?.kind
        val viewId = if (type != null && scheduleTypes.contains(type)) R.id.list_view else R.id.today_plan_list
        AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(appWidgetId, viewId)
    }

    fun notifyListChanged(appWidgetId: Int) {
        AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_view)
    }

    /**
     * Whatever type is passed, only R.id.list_view of this widget is notified.
     */
    fun notifyTypeChanged(appWidgetId: Int, type: WidgetKind) {
        val manager = AppWidgetManager.getInstance(context)
        LayoutResolver.findMeta(type, WidgetSize.WIDE)
        manager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_view)
    }

    /**
     * Notifies every id in WidgetRenderer.quadrantListIds, the list views of the planning matrix.
     * updateMatrixCheck indexes the same array by quadrant minus one to notify only one of them.
     */
    fun notifyTodayListChanged(appWidgetId: Int) {
        val ids = WidgetRenderer.quadrantListIds
        for (viewId in ids) {
            AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(appWidgetId, viewId)
        }
    }

    suspend fun loadTaskList(type: WidgetKind) {
        if (!todoTypes.contains(type)) return
        val config = WidgetRegistry.find(type) ?: return
        val source = config.createFactory(planRepository) as? TodoSource ?: return
        val json = repository.readStringSetting(source) ?: "[]"
        for (plan in repository.loadCheckinPlansByType(type)) {
            updateTodoItem(plan, json)
            notifyListChanged(plan.appWidgetId)
        }
    }

    /**
     * Runs updateByType for each WidgetKind in declaration order, one after another. A kind
     * without a registry entry simply returns inside updateByType, and a failing fetch falls back
     * to local data instead of stopping the loop.
     */
    suspend fun loadAllItems(token: String) {
        for (type in WidgetKind.entries) {
            updateByType(type, token)
        }
    }

    /**
     * The countdown parameter is the list payload of the schedule or check-in source. Kinds
     * outside scheduleTypes and allCheckinTypes are ignored.
     */
    suspend fun updateItem(plan: WidgetInstance, countdown: ListPayload?) {
        val type = plan.kind
        if (scheduleTypes.contains(type)) {
            updateSchedule(plan, countdown)
        } else if (allCheckinTypes.contains(type)) {
            withContext(Dispatchers.Main) { updateCheckinListInternal(plan, countdown) }
        }
    }

    /**
     * Waits 120 ms and then runs block on the caller's coroutine. It is reached only through
     * runFollowUp.
     */
    private suspend fun delayThen(block: suspend () -> Unit) {
        delay(120)
        block()
    }

    /**
     * Each public update method below first checks the kind of plan and switches to the main
     * dispatcher only on a match, so a call with the wrong kind returns without drawing.
     */
    suspend fun updateCountdownDay(plan: WidgetInstance, payload: CountdownPayload?) {
        if (plan.kind == WidgetKind.COUNTDOWN_DAY) {
            withContext(Dispatchers.Main) { updateCountdownDayInternal(plan, payload) }
        }
    }

    suspend fun updateLunaDecoration(plan: WidgetInstance) {
        if (plan.kind == WidgetKind.LUNA_DECORATION) {
            withContext(Dispatchers.Main) { updateLunaDecorationInternal(plan) }
        }
    }

    /**
     * Gated by MindfulnessTypes.mindfulnessKinds rather than by one kind, so it draws for every
     * kind in that set. TODAY_FOCUS_DURATION goes through updateTodayFocus instead.
     */
    suspend fun updateFocusDuration(plan: WidgetInstance, payload: MindfulnessPayload) {
        if (MindfulnessTypes.mindfulnessKinds.contains(plan.kind)) {
            withContext(Dispatchers.Main) { updateFocusDurationInternal(plan, payload) }
        }
    }

    suspend fun updateTodayFocus(plan: WidgetInstance, payload: FocusDurationPayload) {
        if (plan.kind == WidgetKind.TODAY_FOCUS_DURATION) {
            withContext(Dispatchers.Main) { updateTodayFocusInternal(plan, payload) }
        }
    }

    suspend fun updateTodoItem(plan: WidgetInstance, json: String) {
        if (todoTypes.contains(plan.kind)) {
            withContext(Dispatchers.Main) { updateTodoItemInternal(plan, json) }
        }
    }

    /**
     * Gated by PlanViewTypes.planViewKinds, the week and month view kinds that read a JSON array
     * string.
     */
    suspend fun updateCheckinItem(plan: WidgetInstance, json: String) {
        if (PlanViewTypes.planViewKinds.contains(plan.kind)) {
            withContext(Dispatchers.Main) { updateCheckinItemInternal(plan, json) }
        }
    }

    suspend fun updateLargeQuickEntry(plan: WidgetInstance) {
        if (plan.kind == WidgetKind.LARGE_QUICK_ENTRY) {
            withContext(Dispatchers.Main) { updateLargeQuickEntryInternal(plan) }
        }
    }

    suspend fun updateMood(plan: WidgetInstance, payload: MoodPayload) {
        if (plan.kind == WidgetKind.MOOD) {
            withContext(Dispatchers.Main) { updateMoodInternal(plan, payload) }
        }
    }

    suspend fun updateSchedule(plan: WidgetInstance, payload: ListPayload?) {
        if (scheduleTypes.contains(plan.kind)) {
            withContext(Dispatchers.Main) { updateScheduleInternal(plan, payload) }
        }
    }

    suspend fun updatePlanningMatrix(plan: WidgetInstance, json: String) {
        if (plan.kind == WidgetKind.PLANNING_MATRIX) {
            withContext(Dispatchers.Main) { updatePlanningMatrixInternal(plan, json) }
        }
    }

    suspend fun updateLunaWinning(plan: WidgetInstance, payload: WinningPayload) {
        if (plan.kind == WidgetKind.LUNA_WINNING) {
            withContext(Dispatchers.Main) { updateLunaWinningInternal(plan, payload) }
        }
    }

    suspend fun updateTodoCheck(appWidgetId: Int, action: String, index: Int, subIndex: Int) {
        val plan = repository.loadCheckinPlan(appWidgetId) ?: return
        val type = plan.kind
        if (!todoTypes.contains(type)) return
        val config = WidgetRegistry.find(type) ?: return
        val source = config.createFactory(planRepository) as? TodoSource ?: return
        val token = repository.secondary
        if (token.length == 0) return
        val oldJson = repository.readStringSetting(source) ?: return
        val listType = when (type) {
            WidgetKind.MY_GOAL_LIST -> 1
            else -> 2
        }
        // For "toggle_main", an index outside the array, blank text or any JSON error yields null,
        // and nothing is saved or synced.
        val toggled: Triple<String, JSONObject, Boolean>? = if (action == "toggle_main") {
            if (oldJson.isBlank()) {
                null
            } else {
                try {
                    val array = JSONArray(oldJson)
                    if (index < 0 || index >= array.length()) {
                        null
                    } else {
                        val item = array.getJSONObject(index)
                        // A missing or JSON-null is_check counts as 2, and optInt also falls back
                        // to 2 when the value is not a number. So a new row with no is_check
                        // becomes 1 (checked) on its first tap, and a row with 1 becomes 2.
                        val current = if (item.has("is_check") && !item.isNull("is_check")) {
                            item.optInt("is_check", 2)
                        } else {
                            2
                        }
                        // 1 means checked, 2 means unchecked
                        val next = if (current == 1) 2 else 1
                        item.put("is_check", next)
                        array.put(index, item)
                        // The item is copied by reparsing its text, so the object handed to the
                        // sync is separate from the array that is saved.
                        Triple(array.toString(), JSONObject(item.toString()), next == 1)
                    }
                } catch (e: Exception) {
                    null
                }
            }
        } else if (action == "toggle_sub") {
            if (oldJson.isBlank()) {
                null
            } else {
                try {
                    val array = JSONArray(oldJson)
                    if (index < 0 || index >= array.length()) {
                        null
                    } else {
                        val item = array.getJSONObject(index)
                        // Sub items are stored either as an array or as its JSON text
                        val content = try {
                            when (val raw = item.opt("content")) {
                                is JSONArray -> raw
                                is String -> if (raw.isBlank()) JSONArray() else JSONArray(raw)
                                else -> null
                            }
                        } catch (e: Exception) {
                            null
                        } ?: JSONArray()
                        if (subIndex < 0 || subIndex >= content.length()) {
                            null
                        } else {
                            val sub = content.getJSONObject(subIndex)
                            // A sub item with no "checked" value counts as false, so its first
                            // toggle sets it to true. For example, content "[{\"checked\":true}]"
                            // with subIndex 0 becomes false.
                            val checked = !sub.optBoolean("checked", false)
                            sub.put("checked", checked)
                            // content is always written back as text, even when it was read as an
                            // array.
                            item.put("content", content.toString())
                            array.put(index, item)
                            Triple(array.toString(), JSONObject(item.toString()), checked)
                        }
                    }
                } catch (e: Exception) {
                    null
                }
            }
        } else {
            null
        }
        // An unknown action or any failed toggle returns here, before anything is saved, redrawn
        // or synced.
        val (newJson, item, checked) = toggled ?: return
        // Only one flag carries the result: toggle_main puts it in mainChecked and leaves
        // subChecked false, and toggle_sub does the reverse.
        val mainChecked = if (action == "toggle_main") checked else false
        val subChecked = if (action == "toggle_main") false else checked
        repository.saveStringEntry(source, newJson)
        loadTaskList(type)
        withContext(Dispatchers.IO) {
            syncTodoToggle(token, item, listType, subChecked, mainChecked, source, oldJson, plan)
        }
    }

    /**
     * Adds 1 to the stored counts of both habit kinds, redraws them from local data, and then
     * sends a count of 1 to the server. The count change is always +1 here, whatever state and
     * group hold.
     */
    suspend fun updateHabitCheck(appWidgetId: Int, itemId: Int, state: Int, group: Int) {
        val plan = repository.loadCheckinPlan(appWidgetId)
        if (plan == null || !habitTypes.contains(plan.kind)) return
        val token = repository.secondary
        if (token.length == 0) return
        adjustHabitCount(itemId, 1)
        refreshHabitWidgets()
        withContext(Dispatchers.IO) { syncHabitCheckin(token, itemId, 1) }
    }

    /**
     * A widget of a kind in todayPlanTypes is routed to updatePlanCheck, and one in habitTypes to
     * updateHabitCheck. A missing instance or any other kind does nothing.
     */
    suspend fun handleCheck(appWidgetId: Int, itemId: Int, state: Int, group: Int) {
        val plan = repository.loadCheckinPlan(appWidgetId)
        if (plan != null) {
            val type = plan.kind
            if (todayPlanTypes.contains(type)) {
                updatePlanCheck(appWidgetId, itemId, state, group)
            } else if (habitTypes.contains(type)) {
                updateHabitCheck(appWidgetId, itemId, state, group)
            }
        }
    }

    /**
     * Same order as updateHabitCheck: local count +1, redraw of the today-plan widgets, then the
     * server call on IO.
     */
    suspend fun updatePlanCheck(appWidgetId: Int, itemId: Int, state: Int, group: Int) {
        val plan = repository.loadCheckinPlan(appWidgetId)
        if (plan == null || !todayPlanTypes.contains(plan.kind)) return
        val token = repository.secondary
        if (token.length == 0) return
        adjustPlanCount(itemId, 1)
        refreshPlanWidgets()
        withContext(Dispatchers.IO) { syncPlanCheckin(token, itemId, 1) }
    }

    /**
     * finished is the state of the item before the tap, and it is flipped. For example, finished 1
     * gives wasFinished true, a stored finished of 0 and a delta of -1 on the today-plan counts.
     * finished 0 gives 1 and +1.
     */
    suspend fun updateMatrixCheck(appWidgetId: Int, itemId: Int, finished: Int, quadrant: Int) {
        val plan = repository.loadCheckinPlan(appWidgetId) ?: return
        val type = plan.kind
        if (type != WidgetKind.PLANNING_MATRIX) return
        val config = WidgetRegistry.find(type) ?: return
        val source = config.createFactory(planRepository) as? MatrixSource ?: return
        val token = repository.secondary
        // The guard turns away an empty token, an itemId of 0 or below, and any quadrant outside 1
        // to 4.
        if (token.length == 0 || itemId <= 0 || 1 > quadrant || quadrant >= 5) return
        val oldJson = repository.loadSetting(source) ?: return
        val wasFinished = finished > 0
        val newFinished = if (wasFinished) 0 else 1
        val newJson: String? = if (!oldJson.isBlank()) {
            if (quadrant in 1..4 && itemId > 0) {
                try {
                    val json = JSONObject(oldJson)
                    // The stored text is an object whose keys quadrant1 to quadrant4 hold arrays
                    // of entries with "id" and "finished". A missing key yields null and stops the
                    // toggle.
                    val key = "quadrant$quadrant"
                    val array = json.optJSONArray(key)
                    if (array == null) {
                        null
                    } else {
                        // The first entry whose id matches is changed. If none matches, the array
                        // is still sorted and saved, and the counts are still adjusted.
                        var target: JSONObject? = null
                        for (i in 0 until array.length()) {
                            val entry = array.optJSONObject(i) ?: continue
                            if (entry.optInt("id", 0) == itemId) {
                                target = entry
                                break
                            }
                        }
                        target?.put("finished", newFinished)
                        // The array goes through WidgetRenderer.sortUnfinishedFirst before it is
                        // stored, so the saved order is whatever that sort returns.
                        json.put(key, WidgetRenderer.sortUnfinishedFirst(array))
                        json.toString()
                    }
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
        } else {
            null
        }
        if (newJson == null) return
        // After saving, only the list view of the toggled quadrant is notified for each matrix
        // instance. For example, quadrant 3 uses quadrantListIds[2].
        repository.saveDayRecord(source, newJson)
        for (instance in repository.loadCheckinPlansByType(WidgetKind.PLANNING_MATRIX)) {
            if (quadrant in 1..4) {
                AppWidgetManager.getInstance(context)
                    .notifyAppWidgetViewDataChanged(instance.appWidgetId, WidgetRenderer.quadrantListIds[quadrant - 1])
            }
        }
        // The same delta also moves the today-plan counts, so those widgets are redrawn from local
        // data before the server sync receives the old text and the delta.
        val delta = if (wasFinished) -1 else 1
        adjustPlanCount(itemId, delta)
        refreshPlanWidgets()
        withContext(Dispatchers.IO) {
            syncMatrixToggle(wasFinished, token, itemId, source, oldJson, delta, quadrant)
        }
    }

    /**
     * Posts four independent refreshes into scope without waiting for them, then reports through
     * reportPoint, which posts a LUNA_WINNING refresh as well. It is reached through reportEvent.
     */
    private fun dispatchUpdate(token: String) {
        postTypeEvent(WidgetKind.PLANNING_MATRIX, token)
        postTypeEvent(WidgetKind.WEEKLY_PLAN_CHECKIN, token)
        postTypeEvent(WidgetKind.WEEKLY_PLAN_VIEW, token)
        postTypeEvent(WidgetKind.MONTHLY_PLAN_VIEW, token)
        reportPoint(token, "Flutter-\u5c0f\u7ec4\u4ef6-\u8ba1\u5212\u6253\u5361")
    }

    /**
     * Applies the same delta to the stored record of each habit kind's source, so both habit
     * widgets show the same count. A kind with no registry entry is skipped.
     */
    suspend fun adjustHabitCount(itemId: Int, delta: Int) {
        for (type in habitTypes) {
            val config = WidgetRegistry.find(type) ?: continue
            repository.adjustCheckin(config.createFactory(planRepository), itemId, delta)
        }
    }

    suspend fun adjustPlanCount(itemId: Int, delta: Int) {
        for (type in todayPlanTypes) {
            val config = WidgetRegistry.find(type) ?: continue
            repository.adjustCheckin(config.createFactory(planRepository), itemId, delta)
        }
    }

    /**
     * Redraws from the stored list only, with no fetch, for every instance of each habit kind
     * whose source is a ScheduleSource. It does not filter by READY.
     */
    suspend fun refreshHabitWidgets() {
        for (type in habitTypes) {
            val config = WidgetRegistry.find(type) ?: continue
            val source = config.createFactory(planRepository)
            if (source is ScheduleSource) {
                val payload = repository.loadTaskList(source)
                for (plan in repository.loadCheckinPlansByType(type)) {
                    updateItem(plan, payload)
                    refreshWidget(plan.appWidgetId)
                }
            }
        }
    }

    /**
     * Same pattern as refreshHabitWidgets, applied to the today-plan kinds.
     */
    suspend fun refreshPlanWidgets() {
        for (type in todayPlanTypes) {
            val config = WidgetRegistry.find(type) ?: continue
            val source = config.createFactory(planRepository)
            if (source is ScheduleSource) {
                val payload = repository.loadTaskList(source)
                for (plan in repository.loadCheckinPlansByType(type)) {
                    updateItem(plan, payload)
                    refreshWidget(plan.appWidgetId)
                }
            }
        }
    }

    /**
     * Returns as soon as the launch is queued. Fetches inside updateByType switch to IO
     * themselves, and a failure stays inside the launched job.
     */
    fun postTypeEvent(type: WidgetKind, token: String) {
        scope.launch {
            updateByType(type, token)
        }
    }

    /**
     * COUNTDOWN_DAY is handled first because its data is keyed by each widget's countdownId, not
     * by a source built from the kind. In every other branch, only instances in the READY state
     * are drawn. When both the fetch and the stored record give nothing, the branch returns
     * without drawing.
     */
    suspend fun updateByType(type: WidgetKind, token: String) {
        if (type == WidgetKind.COUNTDOWN_DAY) {
            loadCountdownItems(token)
            return
        }
        val config = WidgetRegistry.find(type) ?: return
        // Each branch prefers fetched data and falls back to the local store
        when (val source = config.createFactory(planRepository)) {
            is ScheduleSource -> {
                // getOrNull turns a failed Result into null, which falls through to the stored
                // list.
                val result = withContext(Dispatchers.IO) { fetchScheduleList(source, token) }
                val payload = result.getOrNull() ?: repository.loadTaskList(source) ?: return
                val plans = repository.loadCheckinPlansByType(type).filter { it.bindPhase == WidgetState.READY }
                for (plan in plans) {
                    updateItem(plan, payload)
                    refreshWidget(plan.appWidgetId)
                }
            }
            is TodoSource -> {
                val result = withContext(Dispatchers.IO) { fetchTodoJson(source, token) }
                val json = result.getOrNull() ?: repository.readStringSetting(source) ?: return
                val plans = repository.loadCheckinPlansByType(type).filter { it.bindPhase == WidgetState.READY }
                for (plan in plans) {
                    updateTodoItem(plan, json)
                    notifyListChanged(plan.appWidgetId)
                }
            }
            is MatrixSource -> {
                // A matrix refresh notifies all four quadrant lists of each instance.
                val result = withContext(Dispatchers.IO) { fetchMatrixJson(source, token) }
                val json = result.getOrNull() ?: repository.loadSetting(source) ?: return
                val plans = repository.loadCheckinPlansByType(type).filter { it.bindPhase == WidgetState.READY }
                for (plan in plans) {
                    updatePlanningMatrix(plan, json)
                    notifyTodayListChanged(plan.appWidgetId)
                }
            }
            is PlanViewSource -> {
                // A plan view refresh reads a stored raw record as its fallback.
                val result = withContext(Dispatchers.IO) { fetchPlanViewJson(source, token) }
                val json = result.getOrNull() ?: repository.loadRawRecord(source) ?: return
                val plans = repository.loadCheckinPlansByType(type).filter { it.bindPhase == WidgetState.READY }
                for (plan in plans) {
                    updateCheckinItem(plan, json)
                    notifyTypeChanged(plan.appWidgetId, plan.kind)
                }
            }
            is KindSource -> when (source.kind) {
                WidgetKind.MOOD -> {
                    val result = withContext(Dispatchers.IO) { fetchMood(source, token) }
                    val payload = result.getOrNull() ?: repository.loadMoodRecord(source) ?: return
                    val plans = repository.loadCheckinPlansByType(type).filter { it.bindPhase == WidgetState.READY }
                    for (plan in plans) {
                        updateMood(plan, payload)
                    }
                }
                WidgetKind.TODAY_FOCUS_DURATION -> {
                    val result = withContext(Dispatchers.IO) { fetchFocusDuration(source, token) }
                    val payload = result.getOrNull() ?: repository.loadTimeSpent(source) ?: return
                    val plans = repository.loadCheckinPlansByType(type).filter { it.bindPhase == WidgetState.READY }
                    for (plan in plans) {
                        updateTodayFocus(plan, payload)
                    }
                }
                in MindfulnessTypes.mindfulnessKinds -> {
                    val result = withContext(Dispatchers.IO) { fetchMindfulness(source, token) }
                    val payload = result.getOrNull() ?: repository.loadQuote(source) ?: return
                    val plans = repository.loadCheckinPlansByType(type).filter { it.bindPhase == WidgetState.READY }
                    for (plan in plans) {
                        updateFocusDuration(plan, payload)
                    }
                }
                // Winning data is loaded per widget size. For example, three READY widgets of
                // sizes A, A and B cause two fetches, and a size with no data skips only its own
                // widgets.
                WidgetKind.LUNA_WINNING -> {
                    val plans = repository.loadCheckinPlansByType(type).filter { it.bindPhase == WidgetState.READY }
                    // Winning data depends on the widget size, so it is loaded once per size
                    val bySize = plans.groupBy { it.size }
                    for ((size, group) in bySize) {
                        val sizeSource = HomeDataRepository.lunaWinningScope(size)
                        val result = withContext(Dispatchers.IO) { fetchWinning(sizeSource, token) }
                        val payload = result.getOrNull() ?: repository.loadLuckyResult(sizeSource)
                        if (payload != null) {
                            for (plan in group) {
                                updateLunaWinning(plan, payload)
                            }
                        }
                    }
                }
                // Nothing is loaded for LUNA_DECORATION during a refresh. It is drawn only through
                // updateWidget.
                WidgetKind.LUNA_DECORATION -> Unit
                // The quick entry widget needs no data, so a refresh just redraws each READY
                // instance.
                WidgetKind.LARGE_QUICK_ENTRY -> {
                    val plans = repository.loadCheckinPlansByType(type).filter { it.bindPhase == WidgetState.READY }
                    for (plan in plans) {
                        updateLargeQuickEntry(plan)
                    }
                }
                else -> Unit
            }
            is CountdownSource -> Unit
        }
    }

    /**
     * The point is posted only when the token is non-empty, but the LUNA_WINNING refresh is posted
     * either way.
     */
    fun reportPoint(token: String, module: String) {
        if (token.length != 0) {
            val json = JSONObject()
                .put("module", module)
                .put("appVersion", "widget")
            WidgetIntents.post("user/point", token, json)
        }
        postTypeEvent(WidgetKind.LUNA_WINNING, token)
    }

    /**
     * Draws one instance from stored data only and never fetches. Missing data becomes a fixed
     * default: "[]", "{}", MoodPayload.EMPTY, FocusDurationPayload.ZERO, MindfulnessPayload.EMPTY
     * or WinningPayload.DEFAULT. The branches are tested in order, so MY_SCHEDULE and MY_HABIT
     * take the schedule branch before any other check.
     */
    suspend fun updateWidget(plan: WidgetInstance) {
        val type = plan.kind
        when {
            scheduleTypes.contains(type) -> {
                val config = WidgetRegistry.find(type) ?: return
                val source = config.createFactory(planRepository)
                val payload = if (source is ScheduleSource) repository.loadTaskList(source) else null
                updateSchedule(plan, payload)
            }
            todoTypes.contains(type) -> {
                val config = WidgetRegistry.find(type) ?: return
                val source = config.createFactory(planRepository)
                val json = (if (source is TodoSource) repository.readStringSetting(source) else null) ?: "[]"
                updateTodoItem(plan, json)
            }
            type == WidgetKind.PLANNING_MATRIX -> {
                val config = WidgetRegistry.find(type) ?: return
                val source = config.createFactory(planRepository)
                val json = (if (source is MatrixSource) repository.loadSetting(source) else null) ?: "{}"
                updatePlanningMatrix(plan, json)
            }
            // A countdownId of null, 0 or below draws with a null payload, the same as in
            // loadCountdown.
            type == WidgetKind.COUNTDOWN_DAY -> {
                val countdownId = plan.style.countdownId
                val payload = if (countdownId != null && countdownId > 0) {
                    repository.loadDateRecord(CountdownSource(countdownId))
                } else {
                    null
                }
                updateCountdownDay(plan, payload)
            }
            type == WidgetKind.MOOD -> {
                val config = WidgetRegistry.find(type) ?: return
                val source = config.createFactory(planRepository)
                val payload = (if (source is KindSource) repository.loadMoodRecord(source) else null) ?: MoodPayload.EMPTY
                updateMood(plan, payload)
            }
            type == WidgetKind.TODAY_FOCUS_DURATION -> {
                val config = WidgetRegistry.find(type) ?: return
                val source = config.createFactory(planRepository)
                val payload = (if (source is KindSource) repository.loadTimeSpent(source) else null)
                    ?: FocusDurationPayload.ZERO
                updateTodayFocus(plan, payload)
            }
            MindfulnessTypes.mindfulnessKinds.contains(type) -> {
                val config = WidgetRegistry.find(type) ?: return
                val source = config.createFactory(planRepository)
                val payload = (if (source is KindSource) repository.loadQuote(source) else null)
                    ?: MindfulnessPayload.EMPTY
                updateFocusDuration(plan, payload)
            }
            type == WidgetKind.LUNA_DECORATION -> updateLunaDecoration(plan)
            type == WidgetKind.LARGE_QUICK_ENTRY -> updateLargeQuickEntry(plan)
            // The scope depends on plan.size, so each size reads its own stored winning result.
            type == WidgetKind.LUNA_WINNING -> {
                val payload = repository.loadLuckyResult(HomeDataRepository.lunaWinningScope(plan.size)) ?: WinningPayload.DEFAULT
                updateLunaWinning(plan, payload)
            }
            PlanViewTypes.planViewKinds.contains(type) -> {
                val config = WidgetRegistry.find(type) ?: return
                val source = config.createFactory(planRepository)
                val json = (if (source is PlanViewSource) repository.loadRawRecord(source) else null) ?: "[]"
                updateCheckinItem(plan, json)
            }
            else -> {
                val source = WidgetRegistry.find(type)?.createFactory(planRepository)
                val payload = if (source is ScheduleSource) repository.loadTaskList(source) else null
                updateItem(plan, payload)
            }
        }
    }

    /**
     * Flips a per-widget boolean in the preferences file named after the package, then redraws the
     * widget from the stored array. For widget 42, the key is "weekly_plan_view_show_early_42".
     * The flag flips even if the registry lookup after it fails, and apply() writes it
     * asynchronously.
     */
    suspend fun markWeeklyEarlyShown(appWidgetId: Int) {
        val plan = repository.loadCheckinPlan(appWidgetId) ?: return
        val type = plan.kind
        if (type != WidgetKind.WEEKLY_PLAN_VIEW) return
        val prefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val key = "weekly_plan_view_show_early_$appWidgetId"
        val currentValue = prefs.getBoolean(key, false)
        prefs.edit().putBoolean(key, !currentValue).apply()
        val config = WidgetRegistry.find(type) ?: return
        val source = config.createFactory(planRepository) as? PlanViewSource ?: return
        val json = repository.loadRawRecord(source) ?: "[]"
        updateCheckinItem(plan, json)
        notifyTypeChanged(appWidgetId, plan.kind)
    }

    /**
     * The draw bodies are merged suspend lambdas (OverlayLayoutTask, CountdownWidgetCoroutine,
     * WidgetUpdateJob, WidgetUpdateCoroutine); each runs here in the caller's context.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun draw(task: Any) = coroutineScope(task as suspend CoroutineScope.() -> Unit)

    // Names the other files call these members by.
    suspend fun render(plan: WidgetInstance) = updateWidget(plan)

    /**
     * Each member from here to updatePlanItem forwards its arguments unchanged. The wrapper names
     * do not always match their targets, so check the target before reusing one: for example,
     * notifyScheduleTypes changes habit counts and updateMonthlyView toggles a matrix item.
     */
    suspend fun notifyAllTypes(token: String) = loadAllItems(token)

    /**
     * Calls loadAllItems through a caller-supplied Continuation. The return value is either Unit
     * or the coroutine-suspended marker, and in the second case cont is resumed when the load
     * ends.
     */
    @Suppress("UNCHECKED_CAST")
    fun run(token: String, cont: Continuation<Unit>): Any? =
        (this::loadAllItems as (String, Continuation<Unit>) -> Any?)(token, cont)

    suspend fun refreshType(type: WidgetKind) = loadTaskList(type)

    suspend fun notifyScheduleTypes(itemId: Int, delta: Int) = adjustHabitCount(itemId, delta)

    suspend fun notifyFocusTypes(itemId: Int, delta: Int) = adjustPlanCount(itemId, delta)

    suspend fun refreshAll() = refreshHabitWidgets()

    suspend fun refreshFocusTypes() = refreshPlanWidgets()

    fun reportEvent(token: String) = dispatchUpdate(token)

    /**
     * This overload takes four Ints and handles check taps. It is separate from the private
     * dispatchUpdate(token).
     */
    suspend fun dispatchUpdate(appWidgetId: Int, itemId: Int, state: Int, group: Int) =
        handleCheck(appWidgetId, itemId, state, group)

    suspend fun updateMonthlyView(appWidgetId: Int, itemId: Int, finished: Int, quadrant: Int) =
        updateMatrixCheck(appWidgetId, itemId, finished, quadrant)

    suspend fun updateHabitCheck(appWidgetId: Int, action: String, index: Int, subIndex: Int) =
        updateTodoCheck(appWidgetId, action, index, subIndex)

    /**
     * Runs the bind sequence of a countdown widget: SHELL, then load, then READY and draw.
     */
    suspend fun updatePlanItem(plan: WidgetInstance, token: String) = loadCountdown(plan, token)

    /** The countdown fetch as the style update calls it: force re-fetches, a failure throws. */
    @Suppress("UNCHECKED_CAST")
    suspend fun syncCountdownDay(source: CountdownSource, token: String, force: Boolean): CountdownPayload =
        coroutineScope(LoadCountdownLambda(this, source, token, force, null) as suspend CoroutineScope.() -> Result<CountdownPayload>).getOrThrow()

    /**
     * Same calling convention as run, applied to updateCountdownDay.
     */
    @Suppress("UNCHECKED_CAST")
    fun notifyItem(plan: WidgetInstance, payload: CountdownPayload?, cont: Continuation<Unit>): Any? =
        (this::updateCountdownDay as (WidgetInstance, CountdownPayload?, Continuation<Unit>) -> Any?)(plan, payload, cont)

    /**
     * Gives outside callers the same PluginHost that the constructor received.
     */
    val host: PluginHost get() = repository

    /** A widget still binding when its style changes is bound again with the stored token. */
    suspend fun handleItemClick(plan: WidgetInstance) =
        ContentLoadSuspendLambda(plan, this, repository.secondary).invoke(scope)

    // Names the bind job (ContentLoadSuspendLambda) uses: fetches that throw on failure, draws,
    // and the short follow-up that refreshes the list views once the new layout is in place.
    suspend fun fetchList(source: ScheduleSource, token: String) = fetchScheduleList(source, token).getOrThrow()

    suspend fun fetchText(source: TodoSource, token: String) = fetchTodoJson(source, token).getOrThrow()

    suspend fun fetchQuadrants(source: MatrixSource, token: String) = fetchMatrixJson(source, token).getOrThrow()

    suspend fun fetchArray(source: PlanViewSource, token: String) = fetchPlanViewJson(source, token).getOrThrow()

    /**
     * Uses the mindfulness fetch, the same one updateByType uses for mindfulness kinds.
     */
    suspend fun fetchStats(source: KindSource, token: String) = fetchMindfulness(source, token).getOrThrow()

    suspend fun fetchLunaWinning(source: KindSource, token: String) = fetchWinning(source, token).getOrThrow()

    suspend fun renderList(plan: WidgetInstance, payload: ListPayload?) = updateItem(plan, payload)

    suspend fun renderText(plan: WidgetInstance, json: String?) = updateTodoItem(plan, json ?: "[]")

    suspend fun renderQuadrants(plan: WidgetInstance, json: String) = updatePlanningMatrix(plan, json)

    suspend fun renderArray(plan: WidgetInstance, json: String) = updateCheckinItem(plan, json)

    suspend fun renderMood(plan: WidgetInstance, payload: MoodPayload) = updateMood(plan, payload)

    suspend fun renderFocusDuration(plan: WidgetInstance, payload: FocusDurationPayload) = updateTodayFocus(plan, payload)

    suspend fun renderStats(plan: WidgetInstance, payload: MindfulnessPayload) = updateFocusDuration(plan, payload)

    suspend fun renderLunaWinning(plan: WidgetInstance, payload: WinningPayload) = updateLunaWinning(plan, payload)

    suspend fun renderLunaDecoration(plan: WidgetInstance) = updateLunaDecoration(plan)

    suspend fun renderQuickEntry(plan: WidgetInstance) = updateLargeQuickEntry(plan)

    /**
     * Used for the follow-up refresh after the 120 ms wait in delayThen.
     */
    suspend fun runFollowUp(block: suspend () -> Unit) = delayThen(block)

    /**
     * Suspends because refreshWidget reads the stored instance to choose between the two list view
     * ids.
     */
    suspend fun scheduleListRefresh(plan: WidgetInstance) = refreshWidget(plan.appWidgetId)

    fun scheduleTextRefresh(plan: WidgetInstance) = notifyListChanged(plan.appWidgetId)

    fun scheduleQuadrantRefresh(plan: WidgetInstance) = notifyTodayListChanged(plan.appWidgetId)

    /**
     * Both array refreshes notify only R.id.list_view of the widget.
     */
    fun scheduleArrayRefresh(plan: WidgetInstance) = notifyTypeChanged(plan.appWidgetId, plan.kind)

    fun scheduleEmptyArrayRefresh(plan: WidgetInstance) = notifyTypeChanged(plan.appWidgetId, plan.kind)

    /** The plan views draw their week or month grid even with no rows, so they refresh when empty too. */
    val refreshKeys: Set<String> get() = planViewTypes.map { PlanViewSource(it).key }.toSet()

    /**
     * OverlayLayoutTask is shared by five draws and told apart only by its last argument: 0
     * countdown, 1 mindfulness, 2 today focus, 3 mood, 4 winning. draw runs it in coroutineScope,
     * which returns only after the body and any children it starts finish.
     */
    private suspend fun updateCountdownDayInternal(plan: WidgetInstance, payload: CountdownPayload?) {
        return draw(OverlayLayoutTask(this, plan, payload, null, 0))
    }

    /**
     * CountdownWidgetCoroutine uses 0 for the decoration draw and 1 for the quick entry draw.
     */
    private suspend fun updateLunaDecorationInternal(plan: WidgetInstance) {
        return draw(CountdownWidgetCoroutine(this, plan, null, 0))
    }

    private suspend fun updateFocusDurationInternal(plan: WidgetInstance, payload: MindfulnessPayload) {
        return draw(OverlayLayoutTask(this, plan, payload, null, 1))
    }

    private suspend fun updateTodayFocusInternal(plan: WidgetInstance, payload: FocusDurationPayload) {
        return draw(OverlayLayoutTask(this, plan, payload, null, 2))
    }

    private suspend fun updateTodoItemInternal(plan: WidgetInstance, json: String) {
        return draw(WidgetUpdateJob(this, plan, json, null, 0))
    }

    private suspend fun updateCheckinItemInternal(plan: WidgetInstance, json: String) {
        return draw(WidgetUpdateJob(this, plan, json, null, 1))
    }

    private suspend fun updateLargeQuickEntryInternal(plan: WidgetInstance) {
        return draw(CountdownWidgetCoroutine(this, plan, null, 1))
    }

    private suspend fun updateMoodInternal(plan: WidgetInstance, payload: MoodPayload) {
        return draw(OverlayLayoutTask(this, plan, payload, null, 3))
    }

    /**
     * WidgetUpdateCoroutine uses 1 for schedule kinds and 0 for the today check-in lists.
     */
    private suspend fun updateScheduleInternal(plan: WidgetInstance, payload: ListPayload?) {
        return draw(WidgetUpdateCoroutine(this, plan, payload, null, 1))
    }

    private suspend fun updateCheckinListInternal(plan: WidgetInstance, payload: ListPayload?) {
        return draw(WidgetUpdateCoroutine(this, plan, payload, null, 0))
    }

    private suspend fun updatePlanningMatrixInternal(plan: WidgetInstance, json: String) {
        return draw(WidgetUpdateJob(this, plan, json, null, 2))
    }

    private suspend fun updateLunaWinningInternal(plan: WidgetInstance, payload: WinningPayload) {
        return draw(OverlayLayoutTask(this, plan, payload, null, 4))
    }

    /**
     * Always passes true as force. syncCountdownDay lets its caller choose force and rethrows a
     * failure instead of returning it.
     */
    private suspend fun fetchCountdown(source: CountdownSource, token: String): Result<CountdownPayload> {
        return coroutineScope(LoadCountdownLambda(this, source, token, true, null) as suspend CoroutineScope.() -> Result<CountdownPayload>)
    }

    /**
     * The cast to Result<ListPayload> is unchecked, so the job must yield that payload type for
     * this selector.
     */
    private suspend fun fetchScheduleList(source: ScheduleSource, token: String): Result<ListPayload> {
        return DataFetchJob(this, source, token, 0).run() as Result<ListPayload>
    }

    private suspend fun fetchTodoJson(source: TodoSource, token: String): Result<String> {
        return DataSyncJob(this, source, token, 0).run() as Result<String>
    }

    private suspend fun fetchMatrixJson(source: MatrixSource, token: String): Result<String> {
        return fetchPlanningMatrixResult(source, token)
    }

    private suspend fun fetchPlanViewJson(source: PlanViewSource, token: String): Result<String> {
        return fetchJsonListResult(source, token)
    }

    /**
     * fetchGlobalResult is told which payload to load by its first argument: 0 mood, 1 focus
     * duration, 2 mindfulness, 3 winning. Each cast below is unchecked and must match that
     * selector.
     */
    suspend fun fetchMood(source: KindSource, token: String): Result<MoodPayload> {
        return fetchGlobalResult(0, source, token) as Result<MoodPayload>
    }

    suspend fun fetchFocusDuration(source: KindSource, token: String): Result<FocusDurationPayload> {
        return fetchGlobalResult(1, source, token) as Result<FocusDurationPayload>
    }

    private suspend fun fetchMindfulness(source: KindSource, token: String): Result<MindfulnessPayload> {
        return fetchGlobalResult(2, source, token) as Result<MindfulnessPayload>
    }

    private suspend fun fetchWinning(source: KindSource, token: String): Result<WinningPayload> {
        return fetchGlobalResult(3, source, token) as Result<WinningPayload>
    }

    /**
     * HabitCheckinJob uses 0 for habit check-ins and 1 for plan check-ins. Both callers pass a
     * count of 1.
     */
    private suspend fun syncHabitCheckin(token: String, itemId: Int, count: Int) {
        return HabitCheckinJob(token, itemId, this, count, 0).run()
    }

    private suspend fun syncPlanCheckin(token: String, itemId: Int, count: Int) {
        return HabitCheckinJob(token, itemId, this, count, 1).run()
    }

    /**
     * Receives the text as it was before the edit, along with the instance, so the sync job can
     * work on the earlier state and on the widget that was tapped.
     */
    private suspend fun syncTodoToggle(
        token: String,
        item: JSONObject,
        listType: Int,
        subChecked: Boolean,
        mainChecked: Boolean,
        source: TodoSource,
        oldJson: String,
        plan: WidgetInstance
    ) {
        return goalCheckInCoroutine(token, item, listType, subChecked, mainChecked, source, oldJson, plan)
    }

    /**
     * PlanFinishJob gets both the previous finished state and the count delta already applied
     * locally, plus the stored text as it was before the toggle.
     */
    private suspend fun syncMatrixToggle(
        wasFinished: Boolean,
        token: String,
        itemId: Int,
        source: MatrixSource,
        oldJson: String,
        delta: Int,
        quadrant: Int
    ) {
        return PlanFinishJob(wasFinished, token, itemId, this, source, oldJson, delta, quadrant).run()
    }
}
