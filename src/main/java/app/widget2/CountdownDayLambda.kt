/*
 * Runs a day-keyed CacheOperation on the store's database (label 1), then loads all COUNTDOWN_DAY
 * records (label 2) and keeps those whose style countdownId equals day. It walks the kept items with
 * an iterator, passing a READY copy of each to host.saveCheckin (label 3) and then to notifyItem (label
 * 4). The iterator, the updater and the pending item live in fields so that any suspension can
 * resume in the middle of the loop.
 */
package app.widget2

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import app.data.CacheOperation
import app.data.CacheRepository as RoomStore
import app.widget2.WidgetInstance as PlanItem
import app.widget2.WidgetState as ItemState
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import errors.Logger
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import results.CoroutineUtils
import suspending.SuspendLambdaBase

/**
 * Resets every countdown-day item of the given [day] to [ItemState.READY] and notifies [updater] of each one.
 */
class CountdownDayLambda(
    @JvmField val updater: PlanWidgetUpdater,
    @JvmField val day: Int,
    completion: Continuation<Any?>?
) : SuspendLambdaBase(2, completion), Function2<Any?, Any?, Any?> {

    @JvmField
    var owner: PlanWidgetUpdater? = null

    @JvmField
    var remaining: Iterator<*>? = null

    /**
     * Holds the READY copy between host.update and notifyItem. It is set before update and cleared
     * before notifyItem, so that label 3 can pass it on when it resumes.
     */
    @JvmField
    var pending: PlanItem? = null

    @JvmField
    var position: Int = 0

    @JvmField
    var offset: Int = 0

    @JvmField
    var label: Int = 0

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as CoroutineScope
        return (create(p2 as Continuation<Any?>?, scope) as CountdownDayLambda).invokeSuspend(Result.success(Unit))
    }

    override fun create(completion: Continuation<Any?>?, value: Any?): Continuation<Any?> {
        return CountdownDayLambda(updater, day, completion)
    }

    override fun invokeSuspend(outcome: Result<Any?>): Any? {
        val result = outcome.getOrThrow()
        var current = result
        val state = label
        val unit = Unit
        val day = this.day
        var updater = this.updater
        val suspended = COROUTINE_SUSPENDED
        var position = 0
        lateinit var remaining: Iterator<*>
        run filtered@{
            run loaded@{
                // Labels 1 and 2 only rethrow failures and rejoin the straight-line code, while
                // labels 3 and 4 restore the loop state from fields.
                if (state != 0) {
                    if (state != 1) {
                        if (state != 2) {
                            if (state != 3) {
                                if (state != 4) {
                                    Logger.illegalState("call to 'resume' before 'invoke' with coroutine")
                                    return null
                                }
                                position = this.position
                                remaining = this.remaining!!
                                updater = owner!!
                                CoroutineUtils.throwOnFailure(current)
                            } else {
                                val offset = this.offset
                                position = this.position
                                val item = pending
                                remaining = this.remaining!!
                                updater = owner!!
                                CoroutineUtils.throwOnFailure(current)
                                owner = updater
                                this.remaining = remaining
                                pending = null
                                this.position = position
                                this.offset = offset
                                label = 4
                                if (updater.notifyItem(item!!, null, this) === suspended) return suspended
                            }
                            return@filtered
                        }
                        CoroutineUtils.throwOnFailure(current)
                        return@loaded
                    }
                    CoroutineUtils.throwOnFailure(current)
                } else {
                    CoroutineUtils.throwOnFailure(current)
                    val repository = updater.repository
                    val key = android.support.v4.media.session.g_2.g(day, "countdown:countdown_day:")
                    val host = updater.host
                    label = 1
                    val db = host.tertiary.database
                    // Label 1 is set before this call, so a suspension here resumes straight into
                    // the loadByType step.
                    val cleared = com.google.common.util.concurrent.d_2.A(this, CacheOperation(key, 2), db, false, true)
                    if (cleared === suspended) return suspended
                }
                val host = updater.host
                label = 2
                current = (suspend { host.loadCheckinPlansByType(WidgetKind.COUNTDOWN_DAY) }).startCoroutineUninterceptedOrReturn(this)
                if (current === suspended) return suspended
            }
            val iterable = current as Iterable<*>
            val list = ArrayList<Any?>()
            // Items with a null dayIndex or a different day are skipped; for day 3 and dayIndex
            // values 3, null and 5, only the first item is kept.
            for (element in iterable) {
                val dayIndex = (element as PlanItem).style.countdownId
                if (dayIndex == null || dayIndex != day) {
                    continue
                }
                list.add(element)
            }
            remaining = list.iterator()
            position = 0
        }
        var item: PlanItem
        do {
            if (!remaining.hasNext()) {
                // An exhausted iterator, including one over an empty filtered list, ends the run
                // with Unit.
                return unit
            }
            val next = remaining.next() as PlanItem
            item = PlanItem(next.appWidgetId, next.kind, next.size, next.style.let { WidgetStyle(it.backgroundColor, it.iconPath, null, it.lunaImageName, it.userWidgetId) }, ItemState.READY)
            val host = updater.host
            owner = updater
            this.remaining = remaining
            pending = item
            this.position = position
            offset = 0
            label = 3
            // A suspending update breaks out of the loop and returns the marker; the resume enters
            // label 3, which sends the pending item to notifyItem.
            if ((suspend { host.saveCheckin(item) }).startCoroutineUninterceptedOrReturn(this) === suspended) {
                break
            }
            owner = updater
            this.remaining = remaining
            pending = null
            this.position = position
            offset = 0
            label = 4
        } while (updater.notifyItem(item, null, this) !== suspended)
        return suspended
    }
}
