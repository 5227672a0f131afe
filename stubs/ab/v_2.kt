// Stand-in for kotlinx.coroutines.CoroutineScope under its shrunk name ab.v_2 (Kotlin callers).
package ab

typealias v_2 = kotlinx.coroutines.CoroutineScope
