// Stand-in for kotlin.coroutines.Continuation under the readable alias context.Resumable.
package context

typealias Resumable = kotlin.coroutines.Continuation<Any?>
