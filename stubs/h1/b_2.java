// Stand-in for the shrinker's outlined toString tail under h1.b_2: j appends the last field and
// the closing text.
package h1;

public final class b_2 {
    private b_2() {
    }

    public static String j(StringBuilder sb, Object last, String end) {
        return sb.append(last).append(end).toString();
    }
}
