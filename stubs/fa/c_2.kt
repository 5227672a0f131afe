// Stand-in for kotlin.coroutines.Continuation under its shrunk name fa.c_2 (Kotlin callers); nullable,
// as the Java callers pass null for the completion of a fresh lambda.
package fa

typealias c_2 = kotlin.coroutines.Continuation<Any?>?
