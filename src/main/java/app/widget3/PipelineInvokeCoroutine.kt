/*
 * Passes a widget id, a day string and a start/end pair to the manager's habit-check update.
 * PipelineInvokeCoroutine holds these arguments so that non-suspending code can start the call.
 */
package app.widget3

import app.widget2.WidgetBootstrap
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

suspend fun invokeHabitCheck(widgetId: Int, day: String, start: Int, end: Int) {
    WidgetBootstrap.widgetManager.updateHabitCheck(widgetId, day, start, end)
}

/** [invokeHabitCheck] as the block a goal-list click runs. */
class PipelineInvokeCoroutine(
    private val widgetId: Int,
    private val day: String,
    private val start: Int,
    private val end: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : (Continuation<Unit>) -> Any? {
    /**
     * Starts the lambda directly on the calling thread, without an interceptor, and returns its
     * result or COROUTINE_SUSPENDED.
     */
    override fun invoke(completion: Continuation<Unit>): Any? =
        suspend { invokeHabitCheck(widgetId, day, start, end) }.startCoroutineUninterceptedOrReturn(completion)
}
