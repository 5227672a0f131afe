// Stand-in for the Kotlin stdlib throw helpers (check/require failures) under the shrunk name y9.f0_2.
package y9;

public final class f0_2 {
    private f0_2() {
    }

    /** check failed */
    public static void m(String message) {
        throw new IllegalStateException(message);
    }

    public static void n(String message) {
        throw new IllegalStateException(message);
    }

    /** require failed */
    public static void l(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void k(String message) {
        throw new IllegalArgumentException(message);
    }
}
