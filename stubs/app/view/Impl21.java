// Stands for androidx.core's WindowInsetsAnimationCompat.Impl21 statics: the IME show interpolator.
package app.view;

import android.view.animation.PathInterpolator;

public final class Impl21 {
    public static final PathInterpolator interpolator = new PathInterpolator(0.0f, 1.1f, 0.0f, 1.0f);

    private Impl21() {
    }
}
