/*
 * Reads the size saved in a widget's stored plan. WidgetSizeCoroutine wraps this lookup so that
 * blocking Java code can get the size through its continuation.
 */
package app.widget3

import app.widget2.WidgetBootstrap
import app.widget2.WidgetSize
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/**
 * 读取该 Widget 配置中的尺寸；无配置时返回 [WidgetSize.WIDE]。
 */
suspend fun loadWidgetSize(appWidgetId: Int): WidgetSize? {
    // Throws IllegalStateException before the store is read if the bootstrap has no application
    // context.
    check((WidgetBootstrap.appContext != null)) { "WidgetEngine not initialized" }
    // If no plan is stored under this id, the result is WIDE rather than null.
    val plan = WidgetBootstrap.store.loadCheckinPlan(appWidgetId) ?: return WidgetSize.WIDE
    return plan.size
}

/** [loadWidgetSize] as the block Java hands to runBlocking. */
class WidgetSizeCoroutine(
    private val appWidgetId: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : (CoroutineScope, Continuation<WidgetSize?>) -> Any? {
    override fun invoke(scope: CoroutineScope, completion: Continuation<WidgetSize?>): Any? =
        suspend { loadWidgetSize(appWidgetId) }.startCoroutineUninterceptedOrReturn(completion)
}
