// Stand-in for kotlin.text.StringsKt (StringsJVM, StringNumberConversions) under its shrunk name ya.o_2.
package ya;

import kotlin.text.StringsKt;

public final class o_2 {
    private o_2() {
    }

    /** startsWith */
    public static boolean h0(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    /** endsWith */
    public static boolean c0(String text, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(text, suffix, ignoreCase);
    }

    /** toIntOrNull */
    public static Integer i0(String text) {
        return StringsKt.toIntOrNull(text);
    }
}
