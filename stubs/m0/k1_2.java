// Stand-in for AndroidX core's WindowInsetsAnimationCompat (an AAR; obfuscated names): a is its
// implementation, with d() = getTypeMask and a() = getInterpolatedFraction.
package m0;

import android.os.Build;
import android.view.WindowInsetsAnimation;

public final class k1_2 {
    public final Impl a;

    public k1_2(WindowInsetsAnimation animation) {
        this.a = new Impl(animation);
    }

    public static final class Impl {
        private final WindowInsetsAnimation animation;

        Impl(WindowInsetsAnimation animation) {
            this.animation = animation;
        }

        public int d() {
            return Build.VERSION.SDK_INT >= 30 ? animation.getTypeMask() : 0;
        }

        public float a() {
            return Build.VERSION.SDK_INT >= 30 ? animation.getInterpolatedFraction() : 1.0f;
        }
    }
}
