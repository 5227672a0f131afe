/*
 * Runs a callback through a transaction runner and, for writes, refreshes the flow's internal
 * tracker before and after when no outer transaction is open. It is a suspend state machine:
 * labels 1 to 4 each resume after one suspending call, in order the inTransaction check, the
 * tracker refresh, withTransaction and the second inTransaction check. The nested labeled run
 * blocks let each label rejoin the straight-line flow just after its call. The value field carries
 * the runner through labels 1 to 3 and then the transaction result into label 4.
 */
package flow

import kotlin.jvm.internal.Intrinsics
import kotlin.coroutines.Continuation
import coroutines.LaunchContext
import app.tasks.TaskRunner
import app.database.RoomDatabase
import database.TransactionRunner
import database.TransactionType
import errors.Logger
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import app.calendar.TaskRunner as TaskRunnerScope
import results.CoroutineUtils
import app.widget.TransactionProvider
import app.widget.WidgetTaskContinuation
import suspending.SuspendLambdaBase

/**
 * Runs [repeatCount] on the given transaction runner, inside a transaction when requested,
 * and starts a refresh of the tracker once no transaction is open any more.
 */
class LaunchCollector(
    completion: Continuation<Any?>?,
    @JvmField val repeatCount: Function1<Any?, Any?>,
    @JvmField val flow: RoomDatabase,
    @JvmField val inTransaction: Boolean,
    @JvmField val readOnly: Boolean
) : SuspendLambdaBase(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Keeps the chosen transaction type across the suspensions at labels 1 and 2, and is cleared
     * before withTransaction.
     */
    @JvmField
    var transactionType: TransactionType? = null

    @JvmField
    var label: Int = 0

    /**
     * create sets this to the runner passed to invoke; later it holds the runner again or, at
     * label 4, the transaction result.
     */
    @JvmField
    var value: Any? = null

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val runner = p1 as TransactionRunner
        return (create(p2 as Continuation<Any?>?, runner) as LaunchCollector).invokeSuspend(Result.success(Unit))
    }

    override fun create(completion: Continuation<Any?>?, value: Any?): Continuation<Any?> {
        val flow = this.flow
        val collector = LaunchCollector(completion, repeatCount, flow, inTransaction, readOnly)
        collector.value = value
        return collector
    }

    override fun invokeSuspend(outcome: Result<Any?>): Any? {
        val result = outcome.getOrThrow()
        val state = label
        val repeatCount = this.repeatCount
        val flow = this.flow
        val readOnly = this.readOnly
        val suspended = COROUTINE_SUSPENDED
        var current: Any? = null
        var stillInTransaction: Any? = null
        run resumed@{
            lateinit var runner: TransactionRunner
            run transacted@{
                var type: TransactionType? = null
                run begin@{
                    var inTransactionCheck: Any? = null
                    if (state != 0) {
                        if (state != 1) {
                            if (state != 2) {
                                if (state != 3) {
                                    // Label 4 resumes after the final inTransaction check, with
                                    // the transaction result saved in value and the flag delivered
                                    // as result.
                                    if (state == 4) {
                                        current = value
                                        CoroutineUtils.throwOnFailure(result)
                                        stillInTransaction = result
                                        return@resumed
                                    }
                                    Logger.illegalState("call to 'resume' before 'invoke' with coroutine")
                                    return null
                                }
                                runner = value as TransactionRunner
                                CoroutineUtils.throwOnFailure(result)
                                current = result
                                return@transacted
                            }
                            type = transactionType
                            runner = value as TransactionRunner
                            CoroutineUtils.throwOnFailure(result)
                            return@begin
                        }
                        type = transactionType
                        runner = value as TransactionRunner
                        CoroutineUtils.throwOnFailure(result)
                        inTransactionCheck = result
                    } else {
                        CoroutineUtils.throwOnFailure(result)
                        runner = value as TransactionRunner
                        // Without inTransaction, the callback runs directly on the provider's
                        // connection and its return value, which may be the suspend marker, goes
                        // straight back.
                        if (!inTransaction) {
                            return repeatCount.invoke((runner as TransactionProvider).getConnection())
                        }
                        // Read-only work uses DEFERRED and skips both tracker steps, while writes
                        // use IMMEDIATE. For example, readOnly=true goes straight to
                        // withTransaction and returns its result without calling inTransaction.
                        type = if (readOnly) TransactionType.DEFERRED else TransactionType.IMMEDIATE
                        if (readOnly) {
                            return@begin
                        }
                        value = runner
                        transactionType = type
                        label = 1
                        inTransactionCheck = runner.inTransaction(this)
                        if (inTransactionCheck === suspended) return suspended
                    }
                    // The refresh before the write runs only when the inTransaction check reported
                    // false.
                    if (!(inTransactionCheck as Boolean)) {
                        val tracker = flow.internalTracker
                        if (tracker == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("internalTracker")
                            throw NullPointerException()
                        }
                        // Runner and type are saved before label 2 because the refresh may
                        // suspend. If it does not suspend, or is skipped, control falls through to
                        // withTransaction with the same locals.
                        value = runner
                        transactionType = type
                        label = 2
                        val db = tracker.database
                        val compatibilityMode = db.inCompatibilityMode()
                        // The refresh is skipped while a database in compatibility mode is closed.
                        if (!compatibilityMode || db.isOpen()) {
                            if (tracker.config.refresh(this) === suspended) return suspended
                        }
                    }
                }
                val scope = TaskRunnerScope(null, repeatCount)
                value = runner
                transactionType = null
                label = 3
                current = runner.withTransaction(type, scope, this)
                if (current === suspended) return suspended
            }
            if (readOnly) {
                return current
            }
            // The result is kept in value so that label 4 can return it after the second
            // inTransaction check.
            value = current
            label = 4
            stillInTransaction = runner.inTransaction(this)
            if (stillInTransaction === suspended) return suspended
        }
        if (!(stillInTransaction as Boolean)) {
            val tracker = flow.internalTracker
            if (tracker == null) {
                Intrinsics.throwUninitializedPropertyAccessException("internalTracker")
                throw NullPointerException()
            }
            val observer = tracker.config
            val refreshCallback = tracker.refreshCallback
            // compareAndSet lets only the caller that flips pending from false to true launch a
            // refresh task. If pending was already true, no task starts, and either way the
            // transaction result is returned.
            if (observer.pending.compareAndSet(false, true)) {
                val coroutineScope = observer.host.coroutineScope
                if (coroutineScope == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("coroutineScope")
                    throw NullPointerException()
                }
                TaskRunner.launch(coroutineScope, LaunchContext(), WidgetTaskContinuation(observer, refreshCallback, null, 22), 2)
                return current
            }
        }
        return current
    }
}
