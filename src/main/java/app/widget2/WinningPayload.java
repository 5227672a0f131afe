/*
 * Immutable set of six strings for a winning display: an image name, two lines of text, an icon
 * and two colors. DEFAULT is a ready-made instance with both text lines empty. Equality compares
 * all six strings, and hashCode mixes them in the same order with a factor of 31, so equal
 * payloads hash alike.
 */
package app.widget2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WinningPayload {
    @NotNull
    public static final WinningPayload DEFAULT = new WinningPayload("winning_1", "", "", "bright", "#FFB199", "#FF0844");
    
    @NotNull
    public final String image;

    @NotNull
    public final String line1;

    @NotNull
    public final String line2;

    @NotNull
    public final String icon;

    @NotNull
    public final String color1;

    @NotNull
    public final String color2;

    /**
     * No field may be null: equals and hashCode call methods on each field directly, and a null
     * would throw NullPointerException there.
     */
    public WinningPayload(@NotNull String image, @NotNull String line1, @NotNull String line2, @NotNull String icon, @NotNull String color1, @NotNull String color2) {
        this.image = image;
        this.line1 = line1;
        this.line2 = line2;
        this.icon = icon;
        this.color1 = color1;
        this.color2 = color2;
    }
    
    @Override
    public boolean equals(@Nullable Object other) {
        if (!(this == other)) {
            return other instanceof WinningPayload
                    && this.image.equals(((WinningPayload) other).image)
                    && this.line1.equals(((WinningPayload) other).line1)
                    && this.line2.equals(((WinningPayload) other).line2)
                    && this.icon.equals(((WinningPayload) other).icon)
                    && this.color1.equals(((WinningPayload) other).color1)
                    && this.color2.equals(((WinningPayload) other).color2);
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.image.hashCode();
        result = (31 * result) + this.line1.hashCode();
        result = (31 * result) + this.line2.hashCode();
        result = (31 * result) + this.icon.hashCode();
        result = (31 * result) + this.color1.hashCode();
        return (31 * result) + this.color2.hashCode();
    }

    @Override
    public String toString() {
        return "WinningPayload(image=" + this.image + ", line1=" + this.line1 + ", line2=" + this.line2 + ", icon=" + this.icon + ", color1=" + this.color1 + ", color2=" + this.color2 + ")";
    }
}
