package app.widget2

import app.data.HomeDataRepository
import app.data.MindfulnessTypes
import app.widget4.ListWidgetRegistry

/**
 * Nothing happens unless a user id is set and the widget is in the READY phase. A missing or null
 * fetch result leaves the widget as it is.
 */
internal suspend fun PlanWidgetUpdater.entryFlow(state: WidgetCardState) {
    val bindPhase = state.bindPhase
    val itemType = state.itemType
    val widgetId = state.appWidgetId
    if (dataSource.userId.isEmpty()) return
    // Countdown widgets read a single date record by the configured item id. Without an item id,
    // nothing is fetched.
    if (itemType == WidgetBindType.COUNTDOWN_DAY) {
        if (bindPhase != WidgetBindPhase.READY) return
        val itemId = state.config.itemId ?: return
        val data = dataSource.fetchDateRecord(DateDataSpec(itemId))
        if (data == null) return
        updateCountdownDay(state, data)
    } else if (itemType == WidgetBindType.LARGE_QUICK_ENTRY) {
        if (bindPhase != WidgetBindPhase.READY) return
        updateLargeQuickEntry(state)
    } else {
        if (bindPhase != WidgetBindPhase.READY) return
        // Types with no registered list adapter are skipped.
        val adapter = ListWidgetRegistry.adapterFor(itemType) ?: return
        val query = adapter.createQuery(repository)
        when (query) {
            is ItemQuery -> {
                val payload = dataSource.fetchListPayload(query) ?: return
                updateItem(state, payload)
                // The change notice goes out only after the update has been applied.
                notifyItemChanged(widgetId)
            }
            is TodoQuery -> {
                val text = dataSource.fetchStringData(query)
                if (text != null) {
                    updateTodoItem(state, text)
                    notifyListChanged(widgetId)
                }
            }
            is PlanningMatrix -> {
                val text = dataSource.fetchPlanningText(query)
                if (text != null) {
                    updatePlanningMatrix(state, text)
                    notifyTodayListChanged(widgetId)
                }
            }
            is JsonList -> {
                val text = dataSource.fetchCheckinText(query)
                if (text != null) {
                    updateCheckinItem(state, text)
                    notifyTypeChanged(widgetId, itemType)
                }
            }
            is Global -> {
                // Global queries are dispatched on the widget type they carry
                val type = query.type
                if (type == WidgetBindType.MOOD) {
                    val payload = dataSource.fetchMoodRecord(query)
                    if (payload != null) { updateCounterItem(state, payload) }
                } else if (type == WidgetBindType.TODAY_FOCUS_DURATION) {
                    val payload = dataSource.fetchFocusDurationRecord(query)
                    if (payload != null) { updateWeekItem(state, payload) }
                } else if (MindfulnessTypes.types.contains(type)) {
                    val payload = dataSource.fetchPeriodRecord(query)
                    if (payload != null) { updateWeekRead(state, payload) }
                } else if (type == WidgetBindType.LUNA_DECORATION) {
                    updateLunaDecoration(state)
                } else if (type == WidgetBindType.LARGE_QUICK_ENTRY) {
                    updateLargeQuickEntry(state)
                } else if (type == WidgetBindType.LUNA_WINNING) {
                    val payload = dataSource.fetchLuckyRecord(HomeDataRepository.lunaWinningQuery(state.widgetData))
                    if (payload != null) { updateMemoryItem(state, payload) }
                }
            }
            is DateDataSpec -> Unit
        }
    }
}
