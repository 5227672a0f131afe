/*
 * Immutable value carrying side length in px, density, text scale, corner radius in px and a large
 * flag. All five fields take part in equals and hashCode. Floats are compared with Float.compare,
 * so equality stays consistent with Float.hashCode.
 */
package app.widget5;

public final class SquareBitmapSpec {
    public final float cornerRadiusPx;
    public final float density;
    public final boolean isLarge;
    public final int sidePx;
    public final float textScale;

    public SquareBitmapSpec(int sidePx, float density, float textScale, float cornerRadiusPx, boolean isLarge) {
        this.sidePx = sidePx;
        this.density = density;
        this.textScale = textScale;
        this.cornerRadiusPx = cornerRadiusPx;
        this.isLarge = isLarge;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SquareBitmapSpec) {
                SquareBitmapSpec squareBitmapSpec = (SquareBitmapSpec) obj;
                // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike
                // ==. This keeps equals in step with Float.hashCode.
                return this.sidePx == squareBitmapSpec.sidePx && Float.compare(this.density, squareBitmapSpec.density) == 0 && Float.compare(this.textScale, squareBitmapSpec.textScale) == 0 && Float.compare(this.cornerRadiusPx, squareBitmapSpec.cornerRadiusPx) == 0 && this.isLarge == squareBitmapSpec.isLarge;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.sidePx);
        // Standard 31-multiplier fold over the fields in constructor order, with the boolean added
        // last.
        int i = ((((((result * 31) + Float.hashCode(this.density)) * 31) + Float.hashCode(this.textScale)) * 31) + Float.hashCode(this.cornerRadiusPx)) * 31;
        return i + Boolean.hashCode(this.isLarge);
    }

    @Override
    public final String toString() {
        return "SquareBitmapSpec(sidePx=" + this.sidePx + ", density=" + this.density + ", textScale=" + this.textScale + ", cornerRadiusPx=" + this.cornerRadiusPx + ", isLarge=" + this.isLarge + ")";
    }
}
