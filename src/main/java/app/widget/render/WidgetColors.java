package app.widget.render;

import android.graphics.Color;

/**
 * Shared widget colours: grey for finished plans and a yellow fallback background.
 */
public abstract class WidgetColors {
    public static final int FINISHED_GRAY       = Color.parseColor("#FF808080");
    /**
     * Six hex digits, so Color.parseColor makes this fully opaque.
     */
    public static final int CINEMA_FALLBACK_BG  = Color.parseColor("#FFC300");
}
