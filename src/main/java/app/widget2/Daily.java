/*
 * Identifies a per-date entry of one widget kind and builds its cache key once in the constructor.
 * Equality needs the same kind instance and an equal date string; the stored key is not compared,
 * since it follows from those two fields.
 */
package app.widget2;

import common.ComparatorUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Daily extends ComparatorUtils {
    @NotNull
    public final WidgetKind kind;

    @NotNull
    public final String date;

    @NotNull
    public final String key;

    public Daily(@NotNull WidgetKind kind, @NotNull String date) {
        this.kind = kind;
        this.date = date;
        // Joins the kind key and the date with colons. For kind key "k" and date "d" the key is
        // "daily:k:d".
        this.key = "daily:" + kind.key + ':' + date;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (!(this == other)) {
            return other instanceof Daily
                    && this.kind == ((Daily) other).kind
                    && this.date.equals(((Daily) other).date);
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields that equals checks, so equal entries hash alike.
        return (31 * this.kind.hashCode()) + this.date.hashCode();
    }

    @Override
    @NotNull
    public String getCacheKey() {
        return this.key;
    }

    @Override
    public String toString() {
        return "Daily(kind=" + this.kind + ", date=" + this.date + ")";
    }
}
