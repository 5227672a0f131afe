package app.widget3

import app.widget2.WidgetBootstrap

/**
 * Forwards arguments in the same order, with no init check.
 */
suspend fun runDispatchUpdate(
    widgetId: Int,
    targetTotal: Int,
    checkedCount: Int,
    currentTime: Int
) {
    WidgetBootstrap.widgetManager.dispatchUpdate(widgetId, targetTotal, checkedCount, currentTime)
}

/**
 * Same pass-through for the monthly view.
 */
suspend fun runMonthlyView(
    appWidgetId: Int,
    remainingRequired: Int,
    milestoneRunLength: Int,
    heatmapData: Int
) {
    WidgetBootstrap.widgetManager.updateMonthlyView(
        appWidgetId,
        remainingRequired,
        milestoneRunLength,
        heatmapData
    )
}
