/*
 * Identifies an entry by widget kind alone. Two instances with the same kind are equal, hash as
 * the kind does, and share a key of "jsonlist:" plus the kind key.
 */
package app.widget2;

import common.ComparatorUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JsonList extends ComparatorUtils {
    @NotNull
    public final WidgetKind kind;

    @NotNull
    public final String key;

    public JsonList(@NotNull WidgetKind kind) {
        this.kind = kind;
        // For kind key "k" the key is "jsonlist:k".
        this.key = "jsonlist:" + kind.key;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (!(this == other)) {
            return other instanceof JsonList && this.kind == ((JsonList) other).kind;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.kind.hashCode();
    }

    @Override
    @NotNull
    public String getCacheKey() {
        return this.key;
    }

    @Override
    public String toString() {
        return "JsonList(kind=" + this.kind + ")";
    }
}
