/*
 * Holds one opaque color constant, RGB 56, 56, 56, the same value as ThemeColors.TEXT_DARK.
 */
package app.widget5;

import android.graphics.Color;

public abstract class ThemeColorsAlt {
    public static final int textColor = Color.rgb(56, 56, 56);
}
