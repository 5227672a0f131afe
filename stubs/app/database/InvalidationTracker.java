// Stand-in for androidx.room.InvalidationTracker (Room runtime is served only as an AAR): the
// tables it watches and the state the open delegate sets up. No observer is ever registered here.
package app.database;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import persistence.TriggerBasedInvalidationTracker;

public final class InvalidationTracker {
    public final RoomDatabase database;
    public final List<String> tableNames;
    public final TriggerBasedInvalidationTracker config;
    /** Called after a refresh: tells the observers of changed tables, and none is registered here. */
    public final Function0<Unit> refreshCallback = () -> Unit.INSTANCE;
    public final Object lock = new Object();

    public InvalidationTracker(RoomDatabase database, Map shadowTablesMap, Map viewTables, String... tableNames) {
        this.database = database;
        this.config = new TriggerBasedInvalidationTracker(database);
        this.tableNames = Arrays.asList(tableNames);
    }
}
