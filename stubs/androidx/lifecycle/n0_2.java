// Stands for androidx.lifecycle's LegacySavedStateHandleController under its shrunk name: a =
// attachHandleIfNeeded; this stand-in keeps no saved-state handles, so there is nothing to attach.
package androidx.lifecycle;

public final class n0_2 {
    private n0_2() {
    }

    public static void a(t0_2 viewModel, Object registry, Object lifecycle) {
    }
}
