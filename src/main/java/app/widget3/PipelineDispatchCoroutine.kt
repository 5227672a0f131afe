/*
 * Two suspend wrappers pass four integers on to the shared widget manager.
 * PipelineDispatchCoroutine stores those integers and a variant flag, so code that cannot call
 * suspend functions can run either wrapper. It does this by calling invoke with its own
 * continuation.
 */
package app.widget3

import app.widget2.WidgetBootstrap
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

suspend fun runDispatchUpdate(
    widgetId: Int,
    targetTotal: Int,
    checkedCount: Int,
    currentTime: Int
) {
    WidgetBootstrap.widgetManager.dispatchUpdate(widgetId, targetTotal, checkedCount, currentTime)
}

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

/** Variant 0 runs [runDispatchUpdate], 1 runs [runMonthlyView]: the block a widget click runs. */
class PipelineDispatchCoroutine(
    private val appWidgetId: Int,
    private val itemId: Int,
    private val finished: Int,
    private val group: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val variant: Int
) : (Continuation<Unit>) -> Any? {
    /**
     * Returns the lambda's result if it finishes without suspending; otherwise it returns
     * COROUTINE_SUSPENDED and resumes completion later.
     */
    override fun invoke(completion: Continuation<Unit>): Any? = suspend {
        // Any variant other than 0 takes the monthly branch. The fields are passed in order, so
        // itemId becomes targetTotal or remainingRequired.
        if (variant == 0) runDispatchUpdate(appWidgetId, itemId, finished, group) else runMonthlyView(appWidgetId, itemId, finished, group)
    }.startCoroutineUninterceptedOrReturn(completion)
}
