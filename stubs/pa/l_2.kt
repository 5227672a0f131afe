// Stand-in for kotlin.jvm.functions.Function1 under its shrunk name pa.l_2 (Kotlin callers).
package pa

typealias l_2 = Function1<Any?, Any?>
