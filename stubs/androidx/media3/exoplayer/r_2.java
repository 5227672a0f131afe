// Stands for an R8-merged lambda class of library code: kind 18 is a media3 analytics event
// (decoder counters at an event time); kind 23 is androidx.core's insets listener of the system-bar
// monitor, which hands the insets on unchanged.
package androidx.media3.exoplayer;

import android.view.View;
import android.view.WindowInsets;

public final class r_2 implements View.OnApplyWindowInsetsListener {
    public final int kind;
    public final Object a;
    public final Object b;

    public r_2(Object a, Object b, int kind) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    public r_2(int kind, Object b) {
        this.kind = kind;
        this.a = null;
        this.b = b;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        return insets;
    }
}
