/*
 * Holds a single constant color, the opaque RGB value 56, 56, 56.
 */
package app.widget5;

import android.graphics.Color;

public abstract class AccentColors {
    public static final int accentColor = Color.rgb(56, 56, 56);
}
