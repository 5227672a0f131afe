// Stand-in for a class the shrinker merged from several libraries. Here only its OAID member:
// a_5 = DeviceIdentifier's "registered" flag (the class is also the lock around it).
package e7;

public final class a_2 {
    public static boolean a_5;

    private a_2() {
    }
}
