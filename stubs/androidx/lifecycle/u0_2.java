// Stands for androidx.lifecycle's ViewModelProvider key holder under its shrunk name: b = VIEW_MODEL_KEY.
package androidx.lifecycle;

public final class u0_2 {
    public static final Object b = "androidx.lifecycle.ViewModelProvider.DefaultKey";

    private u0_2() {
    }
}
