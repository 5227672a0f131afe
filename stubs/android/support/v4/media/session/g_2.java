// Stand-in for an R8 outline class (it took a support-library name): small string and hashCode
// helpers the shrinker pulled out of the program's code.
package android.support.v4.media.session;

public final class g_2 {
    /** One hashCode step for a String field: (hash + value.hashCode()) * multiplier. */
    public static int b(int hash, int multiplier, String value) {
        return (hash + value.hashCode()) * multiplier;
    }

    /** The text between begin and the last endTrim characters: s.substring(begin, s.length() - endTrim). */
    public static String d(int endTrim, int begin, String s) {
        return s.substring(begin, s.length() - endTrim);
    }

    /** prefix followed by the number. */
    public static String g(int value, String prefix) {
        return prefix + value;
    }
}
