/*
 * Immutable bundle of optional widget styling: a background color, icon path, countdown id, image
 * name and user widget id, any of which may be null. copy$default replaces some of these and keeps
 * the rest. Equality and hashing treat two nulls in the same field as equal, so a style with all
 * fields null matches any other such style.
 */
package app.widget2;

import java.util.Objects;
import org.jetbrains.annotations.Nullable;

public final class WidgetStyle {
    @Nullable
    public final String backgroundColor;

    @Nullable
    public final String iconPath;

    @Nullable
    public final Integer countdownId;

    @Nullable
    public final String lunaImageName;

    @Nullable
    public final Integer userWidgetId;

    public WidgetStyle(@Nullable String backgroundColor, @Nullable String iconPath, @Nullable Integer countdownId, @Nullable String lunaImageName, @Nullable Integer userWidgetId) {
        this.backgroundColor = backgroundColor;
        this.iconPath = iconPath;
        this.countdownId = countdownId;
        this.lunaImageName = lunaImageName;
        this.userWidgetId = userWidgetId;
    }

    // Mask bit 1 keeps the source's background color, bit 2 its icon path; the countdown id is always the given one.
    public static WidgetStyle copy$default(WidgetStyle widgetStyle, String backgroundColor, String iconPath, Integer countdownId, int mask) {
        if ((mask & 1) != 0) {
            backgroundColor = widgetStyle.backgroundColor;
        }
        if ((mask & 2) != 0) {
            iconPath = widgetStyle.iconPath;
        }
        // The image name and user widget id always come from the source, and other mask bits are
        // ignored. Example: mask 3 keeps the color and icon path and sets only the countdown id,
        // which becomes null if null is passed.
        return new WidgetStyle(backgroundColor, iconPath, countdownId, widgetStyle.lunaImageName, widgetStyle.userWidgetId);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other)
                || ((other instanceof WidgetStyle)
                && Objects.equals(this.backgroundColor, ((WidgetStyle) other).backgroundColor)
                && Objects.equals(this.iconPath, ((WidgetStyle) other).iconPath)
                && Objects.equals(this.countdownId, ((WidgetStyle) other).countdownId)
                && Objects.equals(this.lunaImageName, ((WidgetStyle) other).lunaImageName)
                && Objects.equals(this.userWidgetId, ((WidgetStyle) other).userWidgetId));
    }

    @Override
    public int hashCode() {
        // A null field counts as 0, in line with Objects.equals treating two nulls as equal, so
        // equal styles hash alike.
        int result = this.backgroundColor == null ? 0 : this.backgroundColor.hashCode();
        result = (31 * result) + (this.iconPath == null ? 0 : this.iconPath.hashCode());
        result = (31 * result) + (this.countdownId == null ? 0 : this.countdownId.hashCode());
        result = (31 * result) + (this.lunaImageName == null ? 0 : this.lunaImageName.hashCode());
        return (31 * result) + (this.userWidgetId == null ? 0 : this.userWidgetId.hashCode());
    }

    @Override
    public String toString() {
        return "WidgetStyle(backgroundColor=" + this.backgroundColor + ", iconPath=" + this.iconPath + ", countdownId=" + this.countdownId + ", lunaImageName=" + this.lunaImageName + ", userWidgetId=" + this.userWidgetId + ")";
    }
}
