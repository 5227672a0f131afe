// Stand-in for the shrinker's outlined StringBuilder start under app.builders.StringBuilders.
package app.builders;

public final class StringBuilders {
    private StringBuilders() {
    }

    public static StringBuilder of(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }
}
