// Stand-in for AndroidX core's WindowInsetsCompat (served only as an AAR; obfuscated names): `a` is
// its implementation, whose h(typeMask) answers the insets of those types; an Insets has left, top,
// right, bottom as a, b, c, d (androidx.core.graphics.Insets, also called app.graphics.InsetsSnapshot).
package m0;

import android.os.Build;
import android.view.WindowInsets;

public final class f2_2 {
    public final Impl a;

    public f2_2(WindowInsets insets) {
        this.a = new Impl(insets);
    }

    public static final class Impl {
        private final WindowInsets insets;

        Impl(WindowInsets insets) {
            this.insets = insets;
        }

        /** WindowInsetsCompat.getInsets(typeMask); the type bits match the platform's. */
        public Insets h(int typeMask) {
            if (Build.VERSION.SDK_INT >= 30) {
                android.graphics.Insets value = insets.getInsets(typeMask);
                return new Insets(value.left, value.top, value.right, value.bottom);
            }
            return new Insets(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        }
    }

    public static final class Insets {
        /** Insets.NONE. */
        public static final Insets NONE = new Insets(0, 0, 0, 0);

        /** Insets.max: the larger value on each side. */
        public static Insets max(Insets a, Insets b) {
            return new Insets(Math.max(a.a, b.a), Math.max(a.b, b.b), Math.max(a.c, b.c), Math.max(a.d, b.d));
        }

        public final int a;
        public final int b;
        public final int c;
        public final int d;

        public Insets(int left, int top, int right, int bottom) {
            this.a = left;
            this.b = top;
            this.c = right;
            this.d = bottom;
        }
    }
}
