// Stand-in for a lambda class the shrinker merged from several libraries, chosen by kind; kind 11 is
// the FlutterInjector's FlutterJNI factory. The copy only creates it.
package a4;

public final class a_2 {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }
}
