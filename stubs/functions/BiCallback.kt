// Stand-in for kotlin.jvm.functions.Function2 under the readable alias functions.BiCallback.
package functions

typealias BiCallback = Function2<Any?, Any?, Any?>
