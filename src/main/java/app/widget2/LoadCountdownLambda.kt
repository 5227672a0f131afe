/*
 * Wraps a single repository load in a suspend lambda. invoke builds a fresh copy and starts it at
 * label 0, which starts the repository's fetchCountdown with this lambda as continuation. An
 * immediate result is returned at once; if the call suspends, the marker is returned and the
 * later resume at label 1 returns the resumed value.
 */
package app.widget2

import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import errors.Logger
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import results.CoroutineUtils
import suspending.SuspendLambdaBase

/**
 * Loads a countdown through the repository of [updater]; the outcome is the fetch's Result.
 */
class LoadCountdownLambda(
    @JvmField val updater: PlanWidgetUpdater,
    @JvmField val countdown: Countdown,
    @JvmField val key: String,
    @JvmField val flag: Boolean,
    completion: Continuation<Any?>?
) : SuspendLambdaBase(2, completion), Function2<Any?, Any?, Any?> {

    @JvmField
    var label: Int = 0

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as CoroutineScope
        return (create(p2 as Continuation<Any?>?, scope) as LoadCountdownLambda).invokeSuspend(Result.success(Unit))
    }

    /**
     * The value argument is ignored; the copy keeps the same updater, countdown, key and flag.
     */
    override fun create(completion: Continuation<Any?>?, value: Any?): Continuation<Any?> {
        val key = this.key
        val flag = this.flag
        return LoadCountdownLambda(updater, countdown, key, flag, completion)
    }

    override fun invokeSuspend(outcome: Result<Any?>): Any? {
        val result = outcome.getOrThrow()
        when (label) {
            0 -> {
                CoroutineUtils.throwOnFailure(result)
                val repository = updater.planRepository
                label = 1
                val loaded = (suspend { repository.fetchCountdown(countdown, key, flag) }).startCoroutineUninterceptedOrReturn(this)
                val suspended = COROUTINE_SUSPENDED
                if (loaded === suspended) return suspended
                return loaded
            }
            1 -> {
                CoroutineUtils.throwOnFailure(result)
                // The resumed value is the fetch's Result, handed on as it is.
                return result
            }
            else -> {
                Logger.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
    }
}
