// Stand-in for CancellableContinuationImpl.getResult, which kotlinx publishes only for inlining
// (internal to Kotlin callers): the suspend-or-value answer of a waiter built by awaitClose.
package channel

import coroutines.ExoPlayerHandler

fun ExoPlayerHandler.getResult(): Any? = s()
