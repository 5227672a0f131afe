// Stand-in for kotlinx.coroutines.CoroutineScope under the readable alias coroutines.CoroutineScopeLike.
package coroutines

typealias CoroutineScopeLike = kotlinx.coroutines.CoroutineScope
