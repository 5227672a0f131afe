/*
 * Wraps a total duration in seconds as a value type. ZERO holds no time, and two payloads are
 * equal exactly when their second counts are equal.
 */
package app.widget2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FocusDurationPayload {
    @NotNull
    public static final FocusDurationPayload ZERO = new FocusDurationPayload(0L);

    public final long totalTimeSeconds;

    public FocusDurationPayload(long totalTimeSeconds) {
        this.totalTimeSeconds = totalTimeSeconds;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        return (this == other)
                || ((other instanceof FocusDurationPayload)
                && this.totalTimeSeconds == ((FocusDurationPayload) other).totalTimeSeconds);
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the upper and lower 32 bits together, so counts above the int range
        // still spread.
        return Long.hashCode(this.totalTimeSeconds);
    }

    @Override
    public String toString() {
        return "FocusDurationPayload(totalTimeSeconds=" + this.totalTimeSeconds + ")";
    }
}
