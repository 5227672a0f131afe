/*
 * Identifies a matrix widget entry by kind and date string, with the cache key built once in the
 * constructor. Equality needs the same kind instance and an equal date. hashCode mixes those two
 * fields in the same order, so equal entries hash alike.
 */
package app.widget2;

import common.ComparatorUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlanningMatrix extends ComparatorUtils {
    @NotNull
    public final WidgetKind kind;

    @NotNull
    public final String date;

    @NotNull
    public final String key;

    public PlanningMatrix(@NotNull WidgetKind kind, @NotNull String date) {
        this.kind = kind;
        this.date = date;
        // For kind key "k" and date "d" the key is "matrix:k:d".
        this.key = "matrix:" + kind.key + ':' + date;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (!(this == other)) {
            return other instanceof PlanningMatrix
                    && this.kind == ((PlanningMatrix) other).kind
                    && this.date.equals(((PlanningMatrix) other).date);
        }
        return true;
    }

    @Override
    public int hashCode() {
        return (31 * this.kind.hashCode()) + this.date.hashCode();
    }

    @Override
    @NotNull
    public String getCacheKey() {
        return this.key;
    }

    @Override
    public String toString() {
        return "PlanningMatrix(kind=" + this.kind + ", date=" + this.date + ")";
    }
}
