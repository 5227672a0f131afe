/*
 * Two extension functions refresh fields of a remote-views factory from the plan stored under its
 * widgetId. WidgetStateCoroutine lets non-suspending code run one of them and pick which one by a
 * variant flag. Both functions fail fast through check when the bootstrap context is missing, and
 * both leave the factory unchanged if no plan exists.
 */
package app.widget3

import app.widget2.WidgetBootstrap
import app.widget5.WidgetRenderer
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/**
 * 按已保存的配置计算尺寸信息。
 */
suspend fun WidgetRemoteViewsFactory.initScale() {
    check((WidgetBootstrap.appContext != null)) { "WidgetEngine not initialized" }
    val store = WidgetBootstrap.store
    val plan = store.loadCheckinPlan(widgetId)
    // A missing plan returns early, so any scale set earlier stays in place.
    if (plan == null) {
        return
    }
    // Size info comes from the factory's context and the stored plan size, not from the provider's
    // current size.
    this.scale = WidgetRenderer.buildSizeInfo(context, widgetId, plan.size)
}

/**
 * 按已保存的配置更新计划类型与尺寸信息；无配置时保持原值。
 */
suspend fun WidgetRemoteViewsFactory.loadGoalSelection() {
    check((WidgetBootstrap.appContext != null)) { "WidgetEngine not initialized" }
    val store = WidgetBootstrap.store
    val plan = store.loadCheckinPlan(widgetId)
    if (plan != null) {
        // Unlike initScale, this function also copies the plan kind into planType.
        this.planType = plan.kind
        this.scale = WidgetRenderer.buildSizeInfo(context, widgetId, plan.size)
    }
}

/** Variant 0 runs [initScale], 1 runs [loadGoalSelection], as the block Java hands to runBlocking. */
class WidgetStateCoroutine(
    private val factory: WidgetRemoteViewsFactory,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val variant: Int
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    /**
     * Variant 0 selects initScale; every other value, not only 1, selects loadGoalSelection.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { if (variant == 0) factory.initScale() else factory.loadGoalSelection() }.startCoroutineUninterceptedOrReturn(completion)
}
