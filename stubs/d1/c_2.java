// Stands for androidx.lifecycle's MutableCreationExtras under its shrunk name (starts as a copy).
package d1;

public final class c_2 extends b_2 {
    public c_2(b_2 initialExtras) {
        a.putAll(initialExtras.a);
    }
}
