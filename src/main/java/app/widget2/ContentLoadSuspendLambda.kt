/*
 * Loads and renders content for one widget item, run as a suspend lambda that takes a
 * CoroutineScope. Countdown-day and large quick-entry items are handled at once. Every other item
 * is first saved in the SHELL state, and its registry config builds a source from the updater's
 * plan repository. The source's type picks a branch, which fetches on Dispatchers.IO, falls back
 * to a stored value and then a fixed default, saves the item as READY and renders it. Some
 * branches then schedule a refresh through runFollowUp.
 */
package app.widget2

import app.data.HomeDataRepository
import app.data.MindfulnessTypes
import app.widget4.WidgetRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.widget2.WidgetInstance as PlanItem
import app.widget2.WidgetState as ActionResult
import app.widget2.Daily as ListSource
import app.widget2.GoalList as TextSource
import app.widget2.PlanningMatrix as QuadrantSource
import app.widget2.JsonList as ArraySource
import app.widget2.Global as KindSource
import app.widget2.Countdown as EmptySource
import app.widget2.MoodPayload as MoodData
import app.widget2.FocusDurationPayload as FocusDurationData
import app.widget2.EnergyTextPayload as StatsData
import app.widget2.WinningPayload as LunaWinningData

/**
 * Holds one item, the updater that stores and renders it, and a reason string that is passed
 * unchanged to every fetch and to updatePlanItem.
 */
internal class ContentLoadSuspendLambda(
    private val item: PlanItem,
    private val updater: PlanWidgetUpdater,
    private val reason: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Countdown-day items skip the shell save and the registry lookup and are handed whole to
        // updatePlanItem.
        if (item.kind === WidgetKind.COUNTDOWN_DAY) {
            updater.updatePlanItem(item, reason)
            return
        }

        if (item.kind === WidgetKind.LARGE_QUICK_ENTRY) {
            // READY is saved before rendering, and the return comes before the SHELL save, so this
            // kind is never recorded as SHELL here.
            updater.repository.saveCheckin(item.copy(state = ActionResult.READY))
            updater.renderQuickEntry(item.copy(state = ActionResult.READY))
            return
        }

        // This is read before the SHELL save below, so it holds the record from before this load;
        // only the text branch uses it.
        val previous = updater.repository.loadCheckinPlan(item.appWidgetId)
        updater.repository.saveCheckin(item.copy(state = ActionResult.SHELL))

        // With no config for the kind, the item stays saved as SHELL and nothing is rendered.
        val config = WidgetRegistry.find(item.kind) ?: return

        val homeDataRepository = updater.planRepository
        val todoTypes = updater.todoTypes

        when (val source = config.createFactory(homeDataRepository)) {
            is ListSource -> {
                // runCatching turns a thrown fetch into failure, and getOrNull makes that null, so
                // a throw and a null result both fall back to loadTaskList; data can still be null
                // and is rendered as such.
                val data = withContext(Dispatchers.IO) {
                    runCatching { updater.fetchList(source, reason) }
                }.getOrNull() ?: updater.repository.loadTaskList(source)
                val ready = item.copy(state = ActionResult.READY)
                updater.repository.saveCheckin(ready)
                updater.renderList(ready, data)
                // An empty or missing list renders but schedules no refresh.
                if (data != null && data.items.isNotEmpty()) {
                    updater.runFollowUp { updater.scheduleListRefresh(ready) }
                }
            }
            is TextSource -> {
                // Switching between two todo kinds shows the shell state briefly first
                val animate = previous != null && previous.kind !== item.kind &&
                    todoTypes.contains(previous.kind) && todoTypes.contains(item.kind)
                // Fallback order is fetched text, then the stored setting, then "[]".
                val text = withContext(Dispatchers.IO) {
                    runCatching { updater.fetchText(source, reason) }
                }.getOrNull() ?: updater.repository.readStringSetting(source) ?: "[]"
                val ready = item.copy(state = ActionResult.READY)
                updater.repository.saveCheckin(ready)
                // The store already says READY at this point; only the display shows the null-text
                // shell for 80 ms before the real text.
                if (animate) {
                    updater.renderText(ready.copy(state = ActionResult.SHELL), null)
                    delay(80L)
                }
                updater.renderText(ready, text)
                // Unlike the other branches, the text branch schedules its refresh whatever the
                // text holds.
                updater.runFollowUp { updater.scheduleTextRefresh(ready) }
            }
            is QuadrantSource -> {
                val quadrants = withContext(Dispatchers.IO) {
                    runCatching { updater.fetchQuadrants(source, reason) }
                }.getOrNull() ?: updater.repository.loadSetting(source) ?: "{}"
                val ready = item.copy(state = ActionResult.READY)
                updater.repository.saveCheckin(ready)
                updater.renderQuadrants(ready, quadrants)
                if (quadrants.isNotBlank() && quadrants != "{}") {
                    // Only follow up when at least one of the four quadrants has entries
                    val hasEntries = try {
                        // Keys quadrant1 to quadrant4 are checked; for
                        // {"quadrant1":[],"quadrant3":["a"]} index 3 has length 1, so hasEntries
                        // is true. Invalid JSON gives false.
                        val json = JSONObject(quadrants)
                        (1 until 5).any { index ->
                            val array = json.optJSONArray("quadrant$index")
                            array != null && array.length() > 0
                        }
                    } catch (e: Exception) {
                        false
                    }
                    // Returning here is safe because this branch is the last work in invoke.
                    if (!hasEntries) return
                    updater.runFollowUp { updater.scheduleQuadrantRefresh(ready) }
                }
            }
            is ArraySource -> {
                val entries = withContext(Dispatchers.IO) {
                    runCatching { updater.fetchArray(source, reason) }
                }.getOrNull() ?: updater.repository.loadRawRecord(source) ?: "[]"
                val ready = item.copy(state = ActionResult.READY)
                updater.repository.saveCheckin(ready)
                updater.renderArray(ready, entries)
                // Any non-blank text other than "[]" counts as entries and ends the method after
                // scheduling.
                if (entries.isNotBlank() && entries != "[]") {
                    updater.runFollowUp { updater.scheduleArrayRefresh(ready) }
                    return
                }
                // An empty array still gets a refresh when its source key is in refreshKeys.
                if (updater.refreshKeys.contains(source.key)) {
                    updater.runFollowUp { updater.scheduleEmptyArrayRefresh(ready) }
                }
            }
            is KindSource -> {
                // The kind checks below run in order; a kind matching none of them renders nothing
                // and stays saved as SHELL.
                val kind = source.kind
                when {
                    kind === WidgetKind.MOOD -> {
                        val mood = withContext(Dispatchers.IO) {
                            // getOrThrow rethrows a failed result inside runCatching, so a failure
                            // falls back the same way as a thrown exception.
                            runCatching { updater.fetchMood(source, reason).getOrThrow() }
                        }.getOrNull() ?: updater.repository.loadMoodRecord(source) ?: MoodData.EMPTY
                        val ready = item.copy(state = ActionResult.READY)
                        updater.repository.saveCheckin(ready)
                        updater.renderMood(ready, mood)
                    }
                    kind === WidgetKind.TODAY_FOCUS_DURATION -> {
                        val focus = withContext(Dispatchers.IO) {
                            runCatching { updater.fetchFocusDuration(source, reason).getOrThrow() }
                        }.getOrNull() ?: updater.repository.loadTimeSpent(source)
                            ?: FocusDurationData.ZERO
                        val ready = item.copy(state = ActionResult.READY)
                        updater.repository.saveCheckin(ready)
                        updater.renderFocusDuration(ready, focus)
                    }
                    // Mood and focus duration are tested first, so they take precedence even if
                    // the mindfulness set holds them.
                    MindfulnessTypes.mindfulnessKinds.contains(kind) -> {
                        val stats = withContext(Dispatchers.IO) {
                            runCatching { updater.fetchStats(source, reason) }
                        }.getOrNull() ?: updater.repository.loadQuote(source) ?: StatsData.EMPTY
                        val ready = item.copy(state = ActionResult.READY)
                        updater.repository.saveCheckin(ready)
                        updater.renderStats(ready, stats)
                    }
                    kind === WidgetKind.LUNA_DECORATION -> {
                        val ready = item.copy(state = ActionResult.READY)
                        updater.repository.saveCheckin(ready)
                        updater.renderLunaDecoration(ready)
                    }
                    kind === WidgetKind.LARGE_QUICK_ENTRY -> {
                        val ready = item.copy(state = ActionResult.READY)
                        updater.repository.saveCheckin(ready)
                        updater.renderQuickEntry(ready)
                    }
                    kind === WidgetKind.LUNA_WINNING -> {
                        // The source is rebuilt from the item's size, the key the other refresh
                        // paths read, and large widgets get the large endpoint.
                        val winningSource = HomeDataRepository.lunaWinningScope(item.size)
                        val winning = withContext(Dispatchers.IO) {
                            runCatching { updater.fetchLunaWinning(winningSource, reason) }
                        }.getOrNull() ?: updater.repository.loadLuckyResult(winningSource)
                            ?: LunaWinningData.DEFAULT
                        val ready = item.copy(state = ActionResult.READY)
                        updater.repository.saveCheckin(ready)
                        updater.renderLunaWinning(ready, winning)
                    }
                }
            }
            is EmptySource -> Unit
        }
    }
}
