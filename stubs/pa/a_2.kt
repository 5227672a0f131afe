// Stand-in for kotlin.jvm.functions.Function0 under its shrunk name pa.a_2 (Kotlin callers).
package pa

typealias a_2 = Function0<Any?>
