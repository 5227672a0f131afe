/*
 * Identifies a goal-list widget entry by kind and a numeric type id, with its cache key built
 * once. Equality needs the same kind instance and type id, and hashCode mixes those two so equal
 * entries hash alike.
 */
package app.widget2;

import common.ComparatorUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoalList extends ComparatorUtils {
    @NotNull
    public final WidgetKind kind;

    public final int typeId;

    @NotNull
    public final String key;

    /**
     * The id comes first in the argument list although the kind is stored first, so callers must
     * keep that order.
     */
    public GoalList(int id, @NotNull WidgetKind kind) {
        this.kind = kind;
        this.typeId = id;
        // For id 3 and kind key "k" the key is "goal:k:3".
        this.key = "goal:" + kind.key + ':' + id;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (!(this == other)) {
            return other instanceof GoalList
                    && this.kind == ((GoalList) other).kind
                    && this.typeId == ((GoalList) other).typeId;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return (31 * this.kind.hashCode()) + Integer.hashCode(this.typeId);
    }

    @Override
    @NotNull
    public String getCacheKey() {
        return this.key;
    }

    @Override
    public String toString() {
        return "GoalList(kind=" + this.kind + ", typeId=" + this.typeId + ")";
    }
}
