// Stand-in for an R8 outline class: helpers the shrinker pulled out of the program's data classes
// (hashCode steps and toString pieces).
package v;

public final class y_2 {
    /** One hashCode step for an int field: (hash + value) * multiplier. */
    public static int c(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    /** Starts a toString: the five pieces in order. */
    public static StringBuilder e(String a, String b, String c, String d) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b).append(c).append(d);
        return sb;
    }

    public static StringBuilder e(String a, String b, String c, String d, String e) {
        StringBuilder sb = e(a, b, c, d);
        sb.append(e);
        return sb;
    }

    /** Appends four toString pieces. */
    public static void i(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a).append(b).append(c).append(d);
    }
}
