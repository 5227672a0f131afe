/*
 * Marks a weekly entry as early-shown through the shared manager. PipelineYieldCoroutine stores
 * the id so that non-suspending code can start the call.
 */
package app.widget3

import app.widget2.WidgetBootstrap
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

suspend fun markEarlyShown(id: Int) {
    WidgetBootstrap.widgetManager.markWeeklyEarlyShown(id)
}

/** [markEarlyShown] as the block a weekly-plan toggle click runs. */
class PipelineYieldCoroutine(
    private val id: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : (Continuation<Unit>) -> Any? {
    /**
     * Returns COROUTINE_SUSPENDED when the manager call suspends.
     */
    override fun invoke(completion: Continuation<Unit>): Any? =
        suspend { markEarlyShown(id) }.startCoroutineUninterceptedOrReturn(completion)
}
