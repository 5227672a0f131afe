// Stand-in for kotlin.text.StringsKt (StringsKt__StringsKt) under its shrunk name ya.h_2.
package ya;

import java.util.List;
import kotlin.text.StringsKt;

public final class h_2 {
    private h_2() {
    }

    /** trim */
    public static CharSequence B0(CharSequence text) {
        return StringsKt.trim(text);
    }

    /** contains */
    public static boolean k0(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    /** isBlank */
    public static boolean r0(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    /** split on one delimiter */
    public static List<String> x0(CharSequence text, String delimiter) {
        return StringsKt.split(text, new String[]{delimiter}, false, 0);
    }

    /** split on chars */
    public static List<String> y0(CharSequence text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }
}
