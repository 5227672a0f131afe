// Stand-in for an R8 outline class: the last step of a data class's toString.
package h1;

public final class b_2 {
    /** Appends the last field and the closing text, and hands back the whole string. */
    public static String j(StringBuilder sb, String value, String end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }
}
