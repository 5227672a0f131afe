// Stands for androidx.activity's OnBackPressedDispatcher: without callbacks of its own, back presses go
// to the fallback; on API 33+ it registers with the platform's OnBackInvokedDispatcher.
package activity;

import android.annotation.TargetApi;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public class OnBackPressedDispatcher {
    public final Runnable fallbackOnBackPressed;
    public OnBackInvokedDispatcher invokedDispatcher;
    private Object invokedCallback;

    public OnBackPressedDispatcher(Runnable fallbackOnBackPressed) { this.fallbackOnBackPressed = fallbackOnBackPressed; }

    public void onBackPressed() {
        if (fallbackOnBackPressed != null) fallbackOnBackPressed.run();
    }

    @TargetApi(33)
    public void setOnBackInvokedDispatcher(OnBackInvokedDispatcher dispatcher) {
        if (invokedDispatcher != null && invokedCallback != null) {
            invokedDispatcher.unregisterOnBackInvokedCallback((OnBackInvokedCallback) invokedCallback);
        }
        invokedDispatcher = dispatcher;
        OnBackInvokedCallback callback = this::onBackPressed;
        invokedCallback = callback;
        // Registers at once, whether or not any callback exists; androidx's dispatcher registers
        // with the platform only while it holds an enabled callback.
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }
}
