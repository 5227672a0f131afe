// Stand-in for the context that Room's tracker refresh is launched with, under the readable alias
// coroutines.LaunchContext: no element of its own.
package coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

fun LaunchContext(): CoroutineContext = EmptyCoroutineContext
