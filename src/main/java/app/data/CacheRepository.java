package app.data;

import base.Event;
import bridge.ResultCallback;
import com.google.common.util.concurrent.d_2;
import continuation.ContinuationCallback;
import coroutines.CoroutineSuspendMarker;
import persistence.Dispatcher;

public final class CacheRepository {
    public final Dispatcher database;
    public final EntityAdapter cacheEntryInserter;
    public final EntityAdapter instanceEntryInserter;

    public CacheRepository(Dispatcher database) {
        this.database = database;
        // Type 0 binds cache entries and type 1 binds instance entries.
        this.cacheEntryInserter = new EntityAdapter(0);
        this.instanceEntryInserter = new EntityAdapter(1);
    }

    public final Object getCacheEntry(String scopeKey, ContinuationCallback continuation) {
        // Mode 1 of CacheOperation reads a single cache entry by scope key. Reads pass the flags
        // (true, false) and writes pass (false, true).
        return d_2.A(continuation, new CacheOperation(scopeKey, 1), database, true, false);
    }

    public final Object putCacheEntry(CacheEntryEntity cacheEntry, ContinuationCallback continuation) {
        // The suspension marker passes through. Any completed result is replaced by
        // Event.INSTANCE.
        final Object _result = d_2.A(continuation, new ResultCallback(2, this, cacheEntry), database, false, true);
        if (_result == CoroutineSuspendMarker.COROUTINE_SUSPENDED) {
            return _result;
        }
        return Event.INSTANCE;
    }
}
