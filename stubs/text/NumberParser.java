// Stand-in for kotlin.text.StringsKt under the readable alias text.NumberParser (also the callers of
// app.text.NumberParser): prefix/suffix checks, toIntOrNull and replace, handed on to StringsKt.
package text;

import kotlin.text.StringsKt;

public final class NumberParser {
    private NumberParser() {
    }

    public static boolean hasPrefix(String s, String prefix) {
        return StringsKt.startsWith(s, prefix, false);
    }

    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(s, prefix, ignoreCase);
    }

    public static boolean endsWith(String s, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(s, suffix, ignoreCase);
    }

    public static Integer toIntOrNull(String s) {
        return StringsKt.toIntOrNull(s);
    }

    /** replace(sql, oldValue, newValue) as Room uses it to drop TEMP from the log table's statement. */
    public static String qualifyTable(String sql, String oldValue, String newValue) {
        return StringsKt.replace(sql, oldValue, newValue, false);
    }
}
