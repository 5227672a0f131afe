package app.widget3

import app.widget2.WidgetBootstrap
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Passes arguments unchanged to the pipeline, with no init check.
 */
suspend fun invokeHabitCheck(widgetId: Int, day: String, start: Int, end: Int) {
    WidgetBootstrap.widgetManager.updateHabitCheck(widgetId, day, start, end)
}
