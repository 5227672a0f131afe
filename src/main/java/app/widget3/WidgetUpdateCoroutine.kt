/*
 * Refreshes one widget by checking its stored plan against the provider's size. A missing or
 * unready plan, or an empty secondary value, gets a placeholder and possibly a bind prompt. A size
 * mismatch skips the refresh. Only a ready plan of matching size reaches the shared widget
 * manager. WidgetUpdateCoroutine wraps this so that callers without suspend support can run it.
 */
package app.widget3

import android.appwidget.AppWidgetManager
import android.content.Context
import app.widget2.WidgetBootstrap
import app.widget2.WidgetState
import app.widget5.WidgetRenderer
import cn.selbeza.lunawidget.platform.BaseWidgetProvider
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/**
 * 刷新单个 Widget：配置就绪且尺寸一致时交给 pipeline 渲染，否则渲染占位视图。
 */
suspend fun updateWidget(
    appWidgetId: Int,
    context: Context,
    appWidgetManager: AppWidgetManager,
    provider: BaseWidgetProvider
) {
    // Widget尺寸
    val size = provider.size
    // 读取该 Widget 的配置
    val plan0 = WidgetBootstrap.store.loadCheckinPlan(appWidgetId)
    // Rendering requires a non-empty secondary value. Its emptiness decides both the placeholder
    // branch and whether the prompt appears.
    val planId = WidgetBootstrap.store.secondary
    if (plan0 == null || planId.isEmpty() || plan0.bindPhase != WidgetState.READY) {
        // 兜底渲染
        WidgetRenderer.updatePlaceholder(context, appWidgetManager, appWidgetId, size)
        // The prompt shows only when there is no plan but secondary is set. A plan that exists but
        // is not READY gets just the placeholder.
        if (plan0 == null && planId.isNotEmpty()) {
            // 显示绑定提示
            BindPromptHelper.showBindPrompt(context, appWidgetId, size)
        }
        return
    }
    // When sizes differ, nothing is drawn at all, not even the placeholder.
    if (plan0.size != size) {
        // 尺寸不一致时不刷新
        return
    }
    val pipeline = WidgetBootstrap.widgetManager
    // The render starts in the manager's own scope. This function returns without waiting for it,
    // and cancelling the caller does not cancel the render.
    pipeline.scope.launch {
        pipeline.updateWidget(plan0)
    }
}

/** [updateWidget] as the block Java hands to a coroutine launch. */
class WidgetUpdateCoroutine(
    private val appWidgetId: Int,
    private val context: Context,
    private val appWidgetManager: AppWidgetManager,
    private val provider: BaseWidgetProvider,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    /**
     * Returns COROUTINE_SUSPENDED only if the plan read suspends.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { updateWidget(appWidgetId, context, appWidgetManager, provider) }.startCoroutineUninterceptedOrReturn(completion)
}
