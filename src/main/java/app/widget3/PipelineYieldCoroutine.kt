package app.widget3

import app.widget2.WidgetBootstrap
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Forwards the id to the pipeline with no init check.
 */
suspend fun markEarlyShown(id: Int) {
    WidgetBootstrap.widgetManager.markWeeklyEarlyShown(id)
}
