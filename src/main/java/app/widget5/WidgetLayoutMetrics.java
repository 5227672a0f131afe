/*
 * Immutable value holding a widget's size in dp together with scale and density factors, used to
 * turn logical sizes into whole pixels. Both conversions multiply by scale and density and
 * truncate toward zero, and they differ only in the lower bound applied afterwards. Equality and
 * hashing cover all five fields, with floats compared through Float.compare.
 */
package app.widget5;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Layout geometry used to convert computed home widget dimensions into physical pixels.
 */
public final class WidgetLayoutMetrics {

    public final int widthDp;
    public final int heightDp;
    public final float scale;
    public final float density;
    /**
     * Stored, compared and hashed, but not read by either conversion.
     */
    public final float scaledDensity;

    public WidgetLayoutMetrics(
            int widthDp,
            int heightDp,
            float scale,
            float density,
            float scaledDensity
    ) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.scale = scale;
        this.density = density;
        this.scaledDensity = scaledDensity;
    }

    /**
     * Converts a logical measurement to display pixels.
     *
     * Multiplies by scale and density and clamps negative results to zero.
     */
    public final int toPixels(float value) {
        // The int cast truncates toward zero. For example, value 10.5 with scale 1.0 and density
        // 2.75 gives 28.875, so 28 pixels, and any negative product becomes 0.
        int raw = (int) (value * scale * density);
        return (raw < 0) ? 0 : raw;
    }

    /**
     * Converts a logical measurement to display pixels, returning at least one pixel.
     */
    public final int toPixelsAtLeastOne(float value) {
        int raw = (int) (value * scale * density);
        // Keeps a visible minimum. For example, value 0.2 with scale 1.0 and density 2.0 gives
        // 0.4, which truncates to 0 and is returned as 1.
        return (raw < 1) ? 1 : raw;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof WidgetLayoutMetrics)) {
            return false;
        } else {
            WidgetLayoutMetrics that = (WidgetLayoutMetrics) other;
            if (this.widthDp != that.widthDp) {
                return false;
            } else if (this.heightDp != that.heightDp) {
                return false;
            } else if (Float.compare(this.scale, that.scale) != 0) {
                return false;
            } else if (Float.compare(this.density, that.density) != 0) {
                return false;
            } else {
                return Float.compare(this.scaledDensity, that.scaledDensity) == 0;
            }
        }
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(this.widthDp);
        // Folds the fields with multiplier 31 in declaration order. Float.hashCode agrees with
        // Float.compare on NaN, so objects that are equal always hash alike.
        result = (result * 31 + Integer.hashCode(this.heightDp)) * 31;
        result = (result + Float.hashCode(this.scale)) * 31;
        result = (result + Float.hashCode(this.density)) * 31;
        return result + Float.hashCode(this.scaledDensity);
    }

    @Override
    @NonNull
    public String toString() {
        return "WidgetLayoutMetrics(widthDp=" + this.widthDp + ", heightDp=" + this.heightDp + ", scale=" + this.scale + ", density=" + this.density + ", scaledDensity=" + this.scaledDensity + ")";
    }

}
