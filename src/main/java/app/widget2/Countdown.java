/*
 * Identifies one countdown-day widget entry by its countdown id and holds a cache key fixed at
 * construction. Equality and hashing use only the id, combined with the constant countdown-day
 * kind, so two instances with the same id are equal and share a key.
 */
package app.widget2;

import common.ComparatorUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Countdown extends ComparatorUtils {
    public final int countdownId;

    @NotNull
    public final String cacheKey;

    public Countdown(int countdownId) {
        this.countdownId = countdownId;
        // For id 7 the key is "countdown:countdown_day:7"; the prefix is a literal and does not
        // read the kind's key.
        this.cacheKey = "countdown:countdown_day:" + countdownId;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (!(this == other)) {
            return other instanceof Countdown && this.countdownId == ((Countdown) other).countdownId;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return (31 * WidgetKind.COUNTDOWN_DAY.hashCode()) + Integer.hashCode(this.countdownId);
    }

    @Override
    @NotNull
    public String getCacheKey() {
        return this.cacheKey;
    }

    @Override
    public String toString() {
        return "Countdown(kind=" + WidgetKind.COUNTDOWN_DAY + ", countdownId=" + this.countdownId + ")";
    }
}
