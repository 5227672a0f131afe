// Stands for androidx.core's ViewCompat.setOnApplyWindowInsetsListener.
package app.view;

import android.view.View;

public final class ViewInsetsHelper {
    private ViewInsetsHelper() {
    }

    /**
     * Hands the listener straight to the platform, unlike ViewCompat, which wraps it first.
     */
    public static void setInsetsListener(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
