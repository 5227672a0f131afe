// Stand-in for kotlin.Result under its shrunk name ba.f_2: box gives the real boxed Result that a
// continuation hands on when a suspend function returning Result completes without suspending.
package ba

class f_2 private constructor() {
    companion object {
        @JvmStatic
        fun box(value: Any?): Any = Result.success(value)
    }
}
