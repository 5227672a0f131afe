// Stand-in for the shrinker's outlined toString helpers under format.StringFormat.
package format;

public final class StringFormat {
    private StringFormat() {
    }

    public static StringBuilder startPair(int first, int second, String prefix, String middle, String end) {
        return new StringBuilder(prefix).append(first).append(middle).append(second).append(end);
    }

    public static void appendPair(StringBuilder sb, int first, String middle, int second, String end) {
        sb.append(first).append(middle).append(second).append(end);
    }

    public static String appendLast(StringBuilder sb, int last, String end) {
        return sb.append(last).append(end).toString();
    }
}
