/*
 * Builds channel buffers from a capacity and an overflow policy, and runs the suspending wait that
 * keeps a producer open until its channel closes. createChannel maps capacity codes and the policy
 * onto BufferedChannel or ConflatedBufferedChannel. produce is a state machine whose AwaitCloseContinuation frame
 * carries the close action and a label across its one suspension point. Once the wait is set up,
 * the close action runs on both the success and the failure paths.
 */
package channel

import callbacks.CloseAction
import coroutines.ExoPlayerHandler
import coroutines.JobElement
import errors.Logger
import intercept.Interceptors
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import results.CoroutineUtils
import coroutine.ContinuationCallback

abstract class ChannelBuilders {

    companion object {

        @JvmField
        val channelFactory: LogJob = LogJob()

        @JvmStatic
        fun createChannel(capacity: Int, onBufferOverflow: ActionResult?, mask: Int): BufferedChannel? {
            val defaultPolicy = ActionResult.SUSPEND
            var overflow = onBufferOverflow
            // Bit 2 of the mask marks an omitted overflow argument.
            if ((mask and 2) != 0) {
                overflow = defaultPolicy
            }
            // Apart from -1, the SUSPEND policy gives a BufferedChannel and any other policy gives a
            // ConflatedBufferedChannel, with capacity 1 for -2 and 0. For example, capacity 5 with DROP_OLDEST
            // and mask 0 gives ConflatedBufferedChannel(5, DROP_OLDEST), but mask 2 drops the policy and gives
            // BufferedChannel(5). Int.MAX_VALUE ignores the policy, and -1 gives null for any policy
            // other than SUSPEND.
            return when (capacity) {
                -2 -> if (overflow == defaultPolicy) BufferedChannel(ChannelDefaults.DEFAULT_CAPACITY) else ConflatedBufferedChannel(1, overflow)
                -1 -> if (overflow == defaultPolicy) {
                    ConflatedBufferedChannel(1, ActionResult.DROP_OLDEST)
                } else {
                    Logger.illegalArgument("CONFLATED capacity cannot be used with non-default onBufferOverflow")
                    null
                }
                0 -> if (overflow == defaultPolicy) BufferedChannel(0) else ConflatedBufferedChannel(1, overflow)
                Int.MAX_VALUE -> BufferedChannel(Int.MAX_VALUE)
                else -> if (overflow == defaultPolicy) BufferedChannel(capacity) else ConflatedBufferedChannel(capacity, overflow)
            }
        }

        @JvmStatic
        fun produce(scope: CancellableWaiter, onClose: CloseAction, continuation: ContinuationCallback): Any? {
            var action = onClose
            val frame: AwaitCloseContinuation
            // A set sign bit in the label marks a frame that is being resumed.
            if (continuation is AwaitCloseContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
                continuation.label = continuation.label - Int.MIN_VALUE
                frame = continuation
            } else {
                frame = AwaitCloseContinuation(continuation)
            }
            val result = frame.result
            when (frame.label) {
                0 -> {
                    CoroutineUtils.throwOnFailure(result)
                    val context = frame.context
                    if (context.get(JobElement.KEY) !== scope) {
                        Logger.illegalState("awaitClose() can only be invoked from the producer context")
                        return null
                    }
                    // The action and label 1 are stored before the wait starts so that a later
                    // resume finds them; if setting up the wait throws, the action still runs
                    // before the exception propagates.
                    val outcome = try {
                        frame.closeAction = action
                        frame.label = 1
                        val waiter = ExoPlayerHandler(1, Interceptors.intercepted(frame))
                        waiter.initCancellability()
                        scope.registerHandler(DisposeHandler(waiter))
                        waiter.getResult()
                    } catch (e: Throwable) {
                        action.run()
                        throw e
                    }
                    val suspended = COROUTINE_SUSPENDED
                    // A result that is ready without suspending falls through and runs the action
                    // at once.
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                1 -> {
                    // On resume the action comes from the frame, because the parameter belongs to
                    // the first call.
                    action = frame.closeAction
                    try {
                        CoroutineUtils.throwOnFailure(result)
                    } catch (e: Throwable) {
                        action.run()
                        throw e
                    }
                }
                else -> {
                    Logger.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            action.run()
            return Unit
        }
    }
}
