/*
 * Builds a lookup from WidgetKind ordinal to switch labels 1 to 4, filled once when the class is
 * loaded.
 */
package app.widget5;

import app.widget2.WidgetKind;

/**
 * Maps WidgetKind ordinals to switch case labels.
 */
public abstract class SwitchMapHolder {
    /**
     * Indexed by ordinal; any slot past index 3 keeps the default 0.
     */
    public static final int[] $SwitchMap$d5$WidgetKind;

    static {
        int[] mapping = new int[WidgetKind.values().length];
        try {
            // Each entry sits in its own NoSuchFieldError guard, so a failure at one ordinal
            // leaves the other entries filled.
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$d5$WidgetKind = mapping;
    }
}
