// Stand-in for the shrinker's outlined data-class helpers under util.HashUtils: combine is one hash
// step over an int field, startBuilder starts a toString builder.
package util;

public final class HashUtils {
    private HashUtils() {
    }

    public static int combine(int field, int hash, int multiplier) {
        return (hash + Integer.hashCode(field)) * multiplier;
    }

    public static StringBuilder startBuilder(String a, Object b, String c, Object d, String e) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b).append(c).append(d).append(e);
        return sb;
    }
}
