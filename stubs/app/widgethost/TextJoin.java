// Stand-in for the shrinker's outlined three-part concatenation under app.widgethost.TextJoin.
package app.widgethost;

public final class TextJoin {
    private TextJoin() {
    }

    public static String join(String a, String b, String c) {
        return a + b + c;
    }
}
