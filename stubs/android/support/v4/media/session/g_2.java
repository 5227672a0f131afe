// Stand-in for the shrinker's outlined string and hash helpers collected under
// android.support.v4.media.session.g_2: b is one step of a data-class hash over a String field,
// d cuts a prefix and a suffix, e, g and k concatenate.
package android.support.v4.media.session;

public final class g_2 {
    private g_2() {
    }

    public static int b(int hash, int multiplier, String field) {
        return (hash + field.hashCode()) * multiplier;
    }

    public static String d(int suffixLength, int prefixLength, String s) {
        return s.substring(prefixLength, s.length() - suffixLength);
    }

    public static String e(int first, int second, String prefix, String middle) {
        return prefix + first + middle + second;
    }

    public static String g(int value, String prefix) {
        return prefix + value;
    }

    public static String k(String a, String b, String c) {
        return a + b + c;
    }
}
