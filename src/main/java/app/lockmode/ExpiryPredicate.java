package app.lockmode;

import java.util.Map;
import java.util.function.Predicate;

/** Matches temporary-whitelist entries (package to expiry time in ms) that have run out by nowMs. */
public final class ExpiryPredicate implements Predicate<Object> {
    public final long nowMs;

    public ExpiryPredicate(long nowMs) {
        this.nowMs = nowMs;
    }

    @Override
    public boolean test(Object entry) {
        Object expiry = ((Map.Entry) entry).getValue();
        return !(expiry instanceof Long) || (Long) expiry <= nowMs;
    }
}
