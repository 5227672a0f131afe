// Stand-in for androidx.room.TriggerBasedInvalidationTracker (Room runtime is served only as an AAR).
// host is the database, pending marks a refresh under way, refresh (syncTriggers) and the static
// b (refreshInvalidation) have no work, as no observer and so no trigger is ever registered here.
// The continuations are typed Object so that Kotlin callers, which pass them explicitly, do not
// see suspend functions.
package persistence;

import app.database.RoomDatabase;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Unit;
import sync.ObservedTableStates;

public final class TriggerBasedInvalidationTracker {
    /** Room keeps its modification log in a TEMP table. */
    public final boolean tempTables = true;
    public final ObservedTableStates state = new ObservedTableStates();
    public final RoomDatabase host;
    public final AtomicBoolean pending = new AtomicBoolean(false);

    public TriggerBasedInvalidationTracker(RoomDatabase host) {
        this.host = host;
    }

    public Object refresh(Object continuation) {
        return Unit.INSTANCE;
    }

    /** The ids of the tables changed since the last refresh, and the pending mark cleared. */
    public static Object b(TriggerBasedInvalidationTracker tracker, Object continuation) {
        tracker.pending.set(false);
        return Collections.emptySet();
    }
}
