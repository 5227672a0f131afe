/*
 * Provides suspend-style data calls for the cache and instance tables. Each call wraps one
 * database action in a callback and hands it to d_2.A, together with the continuation and the
 * database. Reads use CacheOperation or InstanceOperation and pass true, false as the last two
 * arguments; writes pass false, true. The two EntityAdapter fields supply the INSERT OR REPLACE
 * logic for the two entity types.
 */
package app.data;

import kotlin.Unit;
import bridge.ResultCallback;
import com.google.common.util.concurrent.d_2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import app.database.RoomDatabase;
import app.db.Cursor2;
import app.db.Statement;

public final class CacheRepository {
    public final RoomDatabase database;
    public final EntityAdapter cacheEntryInserter;
    public final EntityAdapter instanceEntryInserter;

    public CacheRepository(RoomDatabase database) {
        this.database = database;
        // Type 0 selects the cache_entries insert. Type 1, like any non-zero type, selects the
        // instance_entries insert.
        this.cacheEntryInserter = new EntityAdapter(0);
        this.instanceEntryInserter = new EntityAdapter(1);
    }

    public final Object getCacheEntry(String scopeKey, Continuation continuation) {
        return d_2.A(continuation, new CacheOperation(scopeKey, 1), database, true, false);
    }

    public final Object putCacheEntry(CacheEntryEntity cacheEntry, Continuation continuation) {
        // The suspension marker passes through. Any completed result is replaced by
        // Unit.INSTANCE.
        final Object _result = d_2.A(continuation, new ResultCallback(2, this, cacheEntry), database, false, true);
        if (_result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return _result;
        }
        return Unit.INSTANCE;
    }

    public final Object getInstance(int appWidgetId, Continuation continuation) {
        // Mode 0 fetches the single entry for the widget id, or null when there is none.
        return d_2.A(continuation, new InstanceOperation(appWidgetId, 0), database, true, false);
    }

    public final Object getInstancesByKind(String kind, Continuation continuation) {
        return d_2.A(continuation, new CacheOperation(kind, 0), database, true, false);
    }

    public final Object getAllInstances(Continuation continuation) {
        // Mode 2 ignores the widget id, so 0 is only a filler, and it lists every row.
        return d_2.A(continuation, new InstanceOperation(0, 2), database, true, false);
    }

    public final Object upsertInstance(InstanceEntryEntity instanceEntry, Continuation continuation) {
        // INSERT OR REPLACE on the appWidgetId primary key makes this an upsert: a row with the
        // same id is replaced.
        return d_2.A(continuation, connection -> {
            instanceEntryInserter.insert((Statement) connection, instanceEntry);
            return Unit.INSTANCE;
        }, database, false, true);
    }

    public final Object deleteByWidgetId(int appWidgetId, Continuation continuation) {
        return d_2.A(continuation, new InstanceOperation(appWidgetId, 1), database, false, true);
    }

    public final Object deleteCacheEntry(String scopeKey, Continuation continuation) {
        return d_2.A(continuation, new CacheOperation(scopeKey, 2), database, false, true);
    }

    public final Object clearCache(Continuation continuation) {
        return d_2.A(continuation, connection -> {
            Cursor2 statement = ((Statement) connection).prepare("DELETE FROM cache_entries");
            try {
                statement.moveToNext();
            } finally {
                // Unlike the other statements here, this one is reset before it is closed. Both
                // calls run in finally, whether or not the step throws.
                statement.reset();
                statement.close();
            }
            return Unit.INSTANCE;
        }, database, false, true);
    }
}
