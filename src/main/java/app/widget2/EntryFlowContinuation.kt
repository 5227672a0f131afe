/*
 * Refreshes one widget card from its state and is called as an extension on PlanWidgetUpdater. It
 * does nothing unless repository.secondary is non-empty and the card's bind phase is READY.
 * Countdown-day and large-quick-entry cards are handled directly. Every other kind is looked up in
 * WidgetRegistry, and that adapter builds a query from planRepository. The query's runtime type
 * then picks the repository load, the update call and any notification that follows. A null load
 * result skips both the update and the notification.
 */
package app.widget2

import app.data.HomeDataRepository
import app.data.MindfulnessTypes
import app.widget4.WidgetRegistry
import app.widget2.WidgetInstance as WidgetCardState
import app.widget2.WidgetKind as WidgetBindType
import app.widget2.WidgetState as WidgetBindPhase
import app.widget2.Countdown as DateDataSpec
import app.widget2.Daily as ItemQuery
import app.widget2.GoalList as TodoQuery

internal suspend fun PlanWidgetUpdater.entryFlow(state: WidgetCardState) {
    val bindPhase = state.bindPhase
    val itemType = state.kind
    val widgetId = state.appWidgetId
    // An empty secondary collection stops every kind of card, even before its bind phase is
    // checked.
    if (repository.secondary.isEmpty()) return
    if (itemType == WidgetBindType.COUNTDOWN_DAY) {
        if (bindPhase != WidgetBindPhase.READY) return
        // A countdown card with no countdownId, or whose date record loads as null, is left
        // unchanged.
        val itemId = state.style.countdownId ?: return
        val data = repository.loadDateRecord(DateDataSpec(itemId))
        if (data == null) return
        updateCountdownDay(state, data)
    } else if (itemType == WidgetBindType.LARGE_QUICK_ENTRY) {
        if (bindPhase != WidgetBindPhase.READY) return
        updateLargeQuickEntry(state)
    } else {
        if (bindPhase != WidgetBindPhase.READY) return
        // Kinds with no registered adapter are skipped silently.
        val adapter = WidgetRegistry.find(itemType) ?: return
        val query = adapter.createFactory(planRepository)
        when (query) {
            is ItemQuery -> {
                val payload = repository.loadTaskList(query) ?: return
                updateItem(state, payload)
                // Only the ItemQuery branch calls refreshWidget; the other branches send their own
                // list or type notifications.
                refreshWidget(widgetId)
            }
            is TodoQuery -> {
                val text = repository.readStringSetting(query)
                // The notification sits inside the null check, so listeners hear only of changes
                // that were applied.
                if (text != null) {
                    updateTodoItem(state, text)
                    notifyListChanged(widgetId)
                }
            }
            is PlanningMatrix -> {
                val text = repository.loadSetting(query)
                if (text != null) {
                    updatePlanningMatrix(state, text)
                    notifyTodayListChanged(widgetId)
                }
            }
            is JsonList -> {
                val text = repository.loadRawRecord(query)
                if (text != null) {
                    updateCheckinItem(state, text)
                    notifyTypeChanged(widgetId, itemType)
                }
            }
            is Global -> {
                // Global queries are dispatched on the widget type they carry
                val type = query.kind
                // MOOD and TODAY_FOCUS_DURATION are tested before the mindfulness set, so they
                // keep their own branches even if that set also contains them.
                if (type == WidgetBindType.MOOD) {
                    val payload = repository.loadMoodRecord(query)
                    if (payload != null) { updateMood(state, payload) }
                } else if (type == WidgetBindType.TODAY_FOCUS_DURATION) {
                    val payload = repository.loadTimeSpent(query)
                    if (payload != null) { updateTodayFocus(state, payload) }
                } else if (MindfulnessTypes.mindfulnessKinds.contains(type)) {
                    val payload = repository.loadQuote(query)
                    if (payload != null) { updateFocusDuration(state, payload) }
                } else if (type == WidgetBindType.LUNA_DECORATION) {
                    // Unlike the other query branches, Global branches send no notification, and
                    // kinds not listed here update nothing.
                    updateLunaDecoration(state)
                } else if (type == WidgetBindType.LARGE_QUICK_ENTRY) {
                    updateLargeQuickEntry(state)
                } else if (type == WidgetBindType.LUNA_WINNING) {
                    // This scope comes from the card's size, not from the Global query the adapter
                    // built.
                    val payload = repository.loadLuckyResult(HomeDataRepository.lunaWinningScope(state.size))
                    if (payload != null) { updateLunaWinning(state, payload) }
                }
            }
            is DateDataSpec -> Unit
        }
    }
}
