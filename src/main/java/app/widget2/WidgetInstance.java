/*
 * Immutable description of one placed widget: its id, kind, size, style and bind phase.
 * copy$default yields a copy that can swap the style and bind phase while keeping the id, kind and
 * size. hashCode mixes all five fields in the order equals compares them, so equal instances hash
 * alike.
 */
package app.widget2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WidgetInstance {
    public final int appWidgetId;

    @NotNull
    public final WidgetKind kind;

    @NotNull
    public final WidgetSize size;

    @NotNull
    public final WidgetStyle style;

    @NotNull
    public final WidgetState bindPhase;

    public WidgetInstance(int id, @NotNull WidgetKind kind, @NotNull WidgetSize size, @NotNull WidgetStyle style, @NotNull WidgetState bindPhase) {
        this.appWidgetId = id;
        this.kind = kind;
        this.size = size;
        this.style = style;
        this.bindPhase = bindPhase;
    }

    // Mask bit 8 keeps the source's style, bit 16 its bind phase; id, kind and size always come from the source.
    public static WidgetInstance copy$default(WidgetInstance widgetInstance, WidgetStyle style, WidgetState bindPhase, int mask) {
        if ((mask & 8) != 0) {
            style = widgetInstance.style;
        }
        if ((mask & 16) != 0) {
            bindPhase = widgetInstance.bindPhase;
        }
        // Mask bits other than 8 and 16 are ignored. Example: mask 24 sets both bits, so the copy
        // equals the source; mask 8 keeps the style but takes the given bind phase.
        return new WidgetInstance(widgetInstance.appWidgetId, widgetInstance.kind, widgetInstance.size, style, bindPhase);
    }

    @NotNull
    public final WidgetState getBindPhase() {
        return this.bindPhase;
    }
    
    @NotNull
    public final WidgetKind getKind() {
        return this.kind;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (!(this == other)) {
            // Kind, size and bind phase match only as the same instance, while style is compared
            // by its field-wise equals.
            return other instanceof WidgetInstance
                    && this.appWidgetId == ((WidgetInstance) other).appWidgetId
                    && this.kind == ((WidgetInstance) other).kind
                    && this.size == ((WidgetInstance) other).size
                    && this.style.equals(((WidgetInstance) other).style)
                    && this.bindPhase == ((WidgetInstance) other).bindPhase;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(this.appWidgetId);
        result = (31 * result) + this.kind.hashCode();
        result = (31 * result) + this.size.hashCode();
        result = (31 * result) + this.style.hashCode();
        return (31 * result) + this.bindPhase.hashCode();
    }

    @Override
    public String toString() {
        return "WidgetInstance(appWidgetId=" + this.appWidgetId + ", kind=" + this.kind + ", size=" + this.size + ", style=" + this.style + ", bindPhase=" + this.bindPhase + ")";
    }
}
