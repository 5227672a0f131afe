/*
 * Starts a connection-scoped run of a callback. invoke makes a fresh copy for each call and drives
 * it from label 0, which hands a LaunchCollector to the dispatcher's useConnection with this
 * lambda as continuation. If that call suspends, the later resume enters label 1 and passes the
 * delivered value back unchanged.
 */
package flow

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import app.database.RoomDatabase
import errors.Logger
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import results.CoroutineUtils
import suspending.SuspendLambdaBase

/**
 * Runs [repeatCount] on a connection of [flow] through a [LaunchCollector].
 */
class CollectLambda(
    completion: Continuation<Any?>?,
    @JvmField val repeatCount: Function1<Any?, Any?>,
    @JvmField val flow: RoomDatabase,
    @JvmField val readOnly: Boolean,
    @JvmField val inTransaction: Boolean
) : SuspendLambdaBase(2, completion), Function2<Any?, Any?, Any?> {

    @JvmField
    var label: Int = 0

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as CoroutineScope
        return (create(p2 as Continuation<Any?>?, scope) as CollectLambda).invokeSuspend(Result.success(Unit))
    }

    /**
     * The value argument is ignored; only the captured fields are copied.
     */
    override fun create(completion: Continuation<Any?>?, value: Any?): Continuation<Any?> {
        val inTransaction = this.inTransaction
        return CollectLambda(completion, repeatCount, flow, readOnly, inTransaction)
    }

    override fun invokeSuspend(outcome: Result<Any?>): Any? {
        val result = outcome.getOrThrow()
        when (label) {
            0 -> {
                CoroutineUtils.throwOnFailure(result)
                // The collector gets no completion of its own, and inTransaction and readOnly go
                // in the order its constructor takes them.
                val launchCollector = LaunchCollector(null, repeatCount, flow, inTransaction, readOnly)
                label = 1
                val connected = flow.useConnection(readOnly, launchCollector, this)
                val suspended = COROUTINE_SUSPENDED
                if (connected === suspended) return suspended
                return connected
            }
            1 -> {
                CoroutineUtils.throwOnFailure(result)
                return result
            }
            else -> {
                Logger.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
    }
}
