package app.widget.render;

import android.graphics.Color;

/**
 * Widget colours: grey for finished plans and a yellow fallback background.
 */
public abstract class FallbackColors {
    public static final int GRAY_COLOR          = Color.parseColor("#FF808080");
    /**
     * Six hex digits, so Color.parseColor makes this fully opaque.
     */
    public static final int AMBER_COLOR         = Color.parseColor("#FFC300");
}
