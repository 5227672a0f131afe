package app.widget3

import app.lockmode.cancelRefreshIfEmpty
import app.widget2.WidgetBootstrap
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/**
 * 逐个删除给定 Widget id 的记录（每条在写事务中执行）。
 */
suspend fun dispatchItems(items: IntArray) {
    // Checked per id, so an empty array skips the check, and deletes made before a failed check
    // are not undone.
    items.forEach { id ->
        check((WidgetBootstrap.appContext != null)) { "WidgetEngine not initialized" }
        WidgetBootstrap.store.tertiary.deleteByWidgetId(id)
    }
}

/**
 * [dispatchItems] as the block Java hands to a coroutine launch; once the rows are gone, the
 * periodic refresh alarm is cancelled if no widget is left.
 */
class ArrayDispatchCoroutine(
    private val items: IntArray,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend {
            dispatchItems(items)
            cancelRefreshIfEmpty(WidgetBootstrap.appContext)
        }.startCoroutineUninterceptedOrReturn(completion)
}
