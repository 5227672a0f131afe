/*
 * Binds entity fields to positional parameters and runs an INSERT OR REPLACE into cache_entries or
 * instance_entries, with the table fixed by type. CacheRepository holds one adapter of each type
 * and calls insert with a connection. insert picks the SQL, then bind fills the placeholders in
 * column order. A static helper also runs SQL through a TransactionRunner and hides any result
 * other than suspension.
 */
package app.data;

import android.support.v4.media.session.i_2;
import app.db.Cursor2;
import app.db.Statement;
import kotlin.Unit;
import coroutine.ContinuationCallback;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import ordering.OrderKey;
import persistence.TransactionRunner;

// Binds and inserts entries: type 0 handles cache entries, any other type instance entries.
public final class EntityAdapter {
    public final int type;

    public EntityAdapter(int type) {
        this.type = type;
    }

    /**
     * The suspension marker is passed back unchanged so the caller can suspend. Any other result
     * is discarded and replaced by Unit.INSTANCE.
     */
    public static final Object runInTransaction(TransactionRunner runner, String sql, ContinuationCallback continuation) {
        final Object _result = runner.execute(sql, new OrderKey(14), continuation);
        if (_result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return _result;
        }
        return Unit.INSTANCE;
    }

    public final void bind(Cursor2 _stmt, Object entity) {
        switch (type) {
            case 0:
                {
                    CacheEntryEntity cacheEntry = (CacheEntryEntity) entity;
                    // Parameter positions 1 to 4 follow the column list in the cache_entries
                    // insert. Changing either side alone would put values in the wrong columns.
                    _stmt.bindString(1, cacheEntry.scopeKey);
                    _stmt.bindString(2, cacheEntry.payloadJson);
                    // The int version is widened to long for binding.
                    _stmt.bindLong(3, (long) cacheEntry.version);
                    _stmt.bindLong(4, cacheEntry.fetchedAt);
                    return;
                }
            default:
                {
                    InstanceEntryEntity instanceEntry = (InstanceEntryEntity) entity;
                    _stmt.bindLong(1, (long) instanceEntry.appWidgetId);
                    _stmt.bindString(2, instanceEntry.kind);
                    _stmt.bindString(3, instanceEntry.size);
                    _stmt.bindString(4, instanceEntry.styleJson);
                    _stmt.bindString(5, instanceEntry.bindPhase);
                    return;
                }
        }
    }

    public void insert(Statement _connection, Object entity) {
        String _sql;
        switch (type) {
            case 0:
                _sql = "INSERT OR REPLACE INTO `cache_entries` (`scopeKey`,`payloadJson`,`version`,`fetchedAt`) VALUES (?,?,?,?)";
                break;
            // Any type other than 0 uses the instance_entries insert, so bind takes the same
            // branch and its casts match.
            default:
                _sql = "INSERT OR REPLACE INTO `instance_entries` (`appWidgetId`,`kind`,`size`,`styleJson`,`bindPhase`) VALUES (?,?,?,?,?)";
                break;
        }
        Cursor2 _stmt = _connection.prepare(_sql);
        try {
            bind(_stmt, entity);
            // One step runs the insert. With INSERT OR REPLACE, a duplicate primary key replaces
            // the existing row instead of failing.
            _stmt.moveToNext();
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                // On failure the throwable is passed to i_2.b and then rethrown unchanged; on
                // success i_2.b receives null instead.
                i_2.b(_stmt, e);
            }
        }
        i_2.b(_stmt, null);
    }
}
