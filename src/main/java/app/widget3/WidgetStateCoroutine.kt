package app.widget3

import app.widget2.WidgetBootstrap
import app.widget5.WidgetRenderer

/**
 * 按已保存的配置计算尺寸信息。
 */
suspend fun WidgetRemoteViewsFactory.initScale() {
    // Throws IllegalStateException before reading the store; a missing plan leaves scale
    // unchanged.
    check((WidgetBootstrap.appContext != null)) { "WidgetEngine not initialized" }
    val store = WidgetBootstrap.store
    val plan = store.loadCheckinPlan(widgetId)
    if (plan == null) {
        return
    }
    this.scale = WidgetRenderer.buildSizeInfo(context, widgetId, plan.size)
}

/**
 * 按已保存的配置更新计划类型与尺寸信息；无配置时保持原值。
 */
suspend fun WidgetRemoteViewsFactory.loadGoalSelection() {
    check((WidgetBootstrap.appContext != null)) { "WidgetEngine not initialized" }
    val store = WidgetBootstrap.store
    val plan = store.loadCheckinPlan(widgetId)
    // planType and scale change together or not at all.
    if (plan != null) {
        this.planType = plan.kind
        this.scale = WidgetRenderer.buildSizeInfo(context, widgetId, plan.size)
    }
}
