// Stand-in for kotlin.text.StringsKt under the readable alias text.StringUtils (the callers of the
// other string aliases are pointed here): each member hands on to the real StringsKt function,
// with the defaults the shrunk calls left out filled in.
package text;

import kotlin.text.StringsKt;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isBlank(CharSequence cs) {
        return StringsKt.isBlank(cs);
    }

    public static CharSequence trim(CharSequence cs) {
        return StringsKt.trim(cs);
    }

    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(s, prefix, ignoreCase);
    }

    public static boolean endsWith(String s, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(s, suffix, ignoreCase);
    }

    public static boolean contains(CharSequence cs, char c) {
        return StringsKt.contains(cs, c, false);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return StringsKt.equals(a, b, true);
    }

    /** indexOf with the shrunk default mask: bit 2 leaves startIndex at 0, bit 4 ignoreCase off. */
    public static int indexOf(CharSequence cs, String other, int startIndex, boolean ignoreCase, int mask) {
        return StringsKt.indexOf(cs, other, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) == 0 && ignoreCase);
    }

    /** lastIndexOf with the shrunk default mask: bit 2 searches from the last index. */
    public static int lastIndexOf(CharSequence cs, char c, int startIndex, int mask) {
        return StringsKt.lastIndexOf(cs, c, (mask & 2) != 0 ? StringsKt.getLastIndex(cs) : startIndex, false);
    }

    /** The name without its last extension (substringBeforeLast(".")). */
    public static String dropExtension(String s) {
        return StringsKt.substringBeforeLast(s, ".", s);
    }

    public static String removePrefix(String s, CharSequence prefix) {
        return StringsKt.removePrefix(s, prefix);
    }
}
