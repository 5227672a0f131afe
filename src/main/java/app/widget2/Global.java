/*
 * Identifies a widget entry by kind and a size key, with a cache key built once at construction.
 * Equality and hashing use only the kind and the size key.
 */
package app.widget2;

import common.ComparatorUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Global extends ComparatorUtils {
    @NotNull
    public final WidgetKind kind;

    @NotNull
    public final String sizeKey;

    @NotNull
    public final String key;

    public Global(@NotNull WidgetKind kind, @NotNull String sizeKey) {
        this.kind = kind;
        this.sizeKey = sizeKey;
        // An empty size key drops the trailing part. Kind key "k" with size "s" gives
        // "global:k:s", and with an empty size gives "global:k".
        this.key = sizeKey.length() == 0 ? "global:" + kind.key : "global:" + kind.key + ':' + sizeKey;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (!(this == other)) {
            return other instanceof Global
                    && this.kind == ((Global) other).kind
                    && this.sizeKey.equals(((Global) other).sizeKey);
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields that equals checks, so equal entries hash alike.
        return (31 * this.kind.hashCode()) + this.sizeKey.hashCode();
    }

    @Override
    @NotNull
    public String getCacheKey() {
        return this.key;
    }

    @Override
    public String toString() {
        return "Global(kind=" + this.kind + ", sizeKey=" + this.sizeKey + ")";
    }
}
