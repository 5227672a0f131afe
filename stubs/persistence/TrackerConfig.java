// Stand-in for androidx.room.TriggerBasedInvalidationTracker (Room runtime is served only as an AAR).
package persistence;

import sync.SyncState;

public final class TrackerConfig {
    /** Room keeps its modification log in a TEMP table. */
    public final boolean tempTables = true;
    public final SyncState state = new SyncState();
}
