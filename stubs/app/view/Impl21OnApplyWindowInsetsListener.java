// Stands for androidx.core's WindowInsetsAnimationCompat.Impl21 listener (below API 30 there are no
// platform insets animations): it hands the insets on to the view unchanged.
package app.view;

import android.view.View;
import android.view.WindowInsets;

import app.calendar.SessionEvent;

public final class Impl21OnApplyWindowInsetsListener implements View.OnApplyWindowInsetsListener {
    public final View view;
    public final SessionEvent callback;

    public Impl21OnApplyWindowInsetsListener(View view, SessionEvent callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        return v.onApplyWindowInsets(insets);
    }
}
