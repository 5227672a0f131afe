// Stand-in for the shrinker's outlined data-class helpers under v.y_2: c is one hash step over an
// int field, e starts a toString builder, i appends four pieces.
package v;

public final class y_2 {
    private y_2() {
    }

    public static int c(int field, int hash, int multiplier) {
        return (hash + Integer.hashCode(field)) * multiplier;
    }

    public static StringBuilder e(String a, Object b, String c, Object d, String e) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b).append(c).append(d).append(e);
        return sb;
    }

    public static void i(StringBuilder sb, Object a, String b, Object c, String d) {
        sb.append(a).append(b).append(c).append(d);
    }
}
