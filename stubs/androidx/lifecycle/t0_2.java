// Stands for androidx.lifecycle's ViewModel under its shrunk name: b = clear (runs onCleared once).
package androidx.lifecycle;

public abstract class t0_2 {
    private boolean cleared;

    public final void b() {
        if (cleared) return;
        cleared = true;
        onCleared();
    }

    protected void onCleared() {
    }
}
