// Stand-in for kotlin.jvm.functions.Function0 under the readable alias callbacks.CloseAction: the
// onClose block of awaitClose; run() invokes it.
package callbacks

interface CloseAction : () -> Unit {
    fun run() = invoke()
}
