/*
 * Four opaque RGB constants: a dark gray (56, 56, 56), a pink (227, 60, 100) and two light grays
 * that differ by 2 in each channel.
 */
package app.widget5;

import android.graphics.Color;

public abstract class ThemeColors {
    public static final int TEXT_DARK = Color.rgb(56, 56, 56);
    public static final int ACCENT_PINK = Color.rgb(227, 60, 100);
    public static final int BORDER_LIGHT = Color.rgb(229, 229, 229);
    public static final int BORDER_GRAY = Color.rgb(227, 227, 227);
}
