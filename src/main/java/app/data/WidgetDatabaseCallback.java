/*
 * Supplies the schema lifecycle hooks for the widget database: table creation and removal,
 * per-open setup of change tracking, trigger cleanup after migration, and validation of the stored
 * schema. createAllTables makes cache_entries, instance_entries and a master table holding the
 * same identity string passed to the superclass. onOpen reads the tracker from the database and,
 * unless the connection is query-only, rebuilds the modification log table and marks the
 * observed-table state ready under its lock. onValidateSchema compares each table's expected
 * layout with what the connection reports and, at the first mismatch, returns a failing OpResult
 * that shows both layouts.
 */
package app.data;

import android.support.v4.media.session.i_2;
import app.db.Cursor2;
import app.database.InvalidationTracker;
import app.db.Statement;
import app.lockmode.OpResult;
import kotlin.jvm.internal.Intrinsics;
import cn.selbeza.lunawidget.data.WidgetRoomDatabase_Impl;
import kotlin.collections.CollectionsKt;
import flow.Column;
import flow.TableSchema;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import layout.LayoutResolver;
import persistence.TriggerBasedInvalidationTracker;
import app.schema.OpenDelegate;
import sync.ObservedTableStates;
import kotlin.text.StringsKt;
import utils.SQLite;

public final class WidgetDatabaseCallback extends OpenDelegate {
    public final WidgetRoomDatabase_Impl database;

    public WidgetDatabaseCallback(WidgetRoomDatabase_Impl openDelegate) {
        // Schema version 1 and two identity strings; the first is the same string that
        // createAllTables writes into room_master_table.
        super(1, "a8f97ec7f8fed62c8733ec3084c03b42", "63398c4285dc5a11072806e17fd029b1");
        this.database = openDelegate;
    }

    @Override
    public final void createAllTables(Statement _connection) {
        // IF NOT EXISTS makes rerunning harmless. scopeKey and appWidgetId are the primary keys on
        // which the INSERT OR REPLACE statements in EntityAdapter replace rows.
        SQLite.execSQL(_connection, "CREATE TABLE IF NOT EXISTS `cache_entries` (`scopeKey` TEXT NOT NULL, `payloadJson` TEXT NOT NULL, `version` INTEGER NOT NULL, `fetchedAt` INTEGER NOT NULL, PRIMARY KEY(`scopeKey`))");
        SQLite.execSQL(_connection, "CREATE TABLE IF NOT EXISTS `instance_entries` (`appWidgetId` INTEGER NOT NULL, `kind` TEXT NOT NULL, `size` TEXT NOT NULL, `styleJson` TEXT NOT NULL, `bindPhase` TEXT NOT NULL, PRIMARY KEY(`appWidgetId`))");
        SQLite.execSQL(_connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writing with the fixed id 42 and OR REPLACE keeps a single identity row, however often
        // this runs.
        SQLite.execSQL(_connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a8f97ec7f8fed62c8733ec3084c03b42')");
    }

    @Override
    public final void dropAllTables(Statement _connection) {
        // Only the two data tables are dropped; room_master_table and the modification log are
        // left in place.
        SQLite.execSQL(_connection, "DROP TABLE IF EXISTS `cache_entries`");
        SQLite.execSQL(_connection, "DROP TABLE IF EXISTS `instance_entries`");
    }

    @Override
    public final void onCreate(Statement _connection) {
    }

    @Override
    public final void onOpen(Statement _connection) {
        InvalidationTracker _tracker = this.database.internalTracker;
        if (_tracker == null) {
            // An unset tracker fails here before any SQL runs. The throw null that follows is
            // never reached, because this Kotlin helper always throws.
            Intrinsics.throwUninitializedPropertyAccessException("internalTracker");
            throw null;
        }
        TriggerBasedInvalidationTracker routeConfig = _tracker.config;
        final Cursor2 _stmt = _connection.prepare("PRAGMA query_only");
        boolean queryOnly;
        try {
            _stmt.moveToNext();
            // A non-zero first column means the connection is query-only. In that case every setup
            // write below is skipped and the state is not marked ready.
            queryOnly = _stmt.getLong(0) != 0L;
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                i_2.b(_stmt, e);
            }
        }
        i_2.b(_stmt, null);
        if (!queryOnly) {
            SQLite.execSQL(_connection, "PRAGMA temp_store = MEMORY");
            SQLite.execSQL(_connection, "PRAGMA recursive_triggers = 1");
            // Dropping first discards any log left from an earlier open, so the table created
            // below always starts empty.
            SQLite.execSQL(_connection, "DROP TABLE IF EXISTS room_table_modification_log");
            if (routeConfig.tempTables) {
                SQLite.execSQL(_connection, "CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)");
            } else {
                // Removing the word TEMP yields a plain CREATE TABLE, so when tempTables is false
                // the log is a regular table.
                SQLite.execSQL(_connection, StringsKt.replace("CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)", "TEMP", "", false));
            }
            final ObservedTableStates _state = routeConfig.state;
            final ReentrantLock _mutex = _state.mutex;
            // The ready flag is written while holding the state's own mutex, and the unlock in
            // finally runs even if the write throws.
            _mutex.lock();
            try {
                _state.ready = true;
            } finally {
                _mutex.unlock();
            }
        }
        // Waits for any current holder of the tracker lock.
        synchronized (_tracker.lock) {
        }
    }

    @Override
    public final void onPreMigrate(Statement connection) {
    }

    @Override
    public final void onPostMigrate(Statement _connection) {
        final List<String> _names = CollectionsKt.createListBuilder();
        final Cursor2 _stmt = _connection.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
            // All names are gathered and the statement is released before any DROP TRIGGER runs,
            // so the schema does not change while the sqlite_master query is open.
            while (_stmt.moveToNext()) {
                _names.add(_stmt.getString(0));
            }
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                i_2.b(_stmt, e);
            }
        }
        i_2.b(_stmt, null);
        final ListIterator _iterator = CollectionsKt.build(_names).listIterator(0);
        while (_iterator.hasNext()) {
            final String _name = (String) _iterator.next();
            // The prefix test is case-sensitive. Only triggers whose names start with
            // room_fts_content_sync_ are dropped; all others stay.
            if (StringsKt.startsWith(_name, "room_fts_content_sync_", false)) {
                SQLite.execSQL(_connection, "DROP TRIGGER IF EXISTS ".concat(_name));
            }
        }
    }

    @Override
    public final OpResult onValidateSchema(Statement _connection) {
        final Map<String, Column> cache_entriesColumns = new LinkedHashMap<String, Column>();
        // In each Column, the first argument is 1 only for the table's primary key column,
        // matching PRIMARY KEY(scopeKey) in createAllTables.
        cache_entriesColumns.put("scopeKey", new Column(1, 1, "scopeKey", "TEXT", null, true));
        cache_entriesColumns.put("payloadJson", new Column(0, 1, "payloadJson", "TEXT", null, true));
        cache_entriesColumns.put("version", new Column(0, 1, "version", "INTEGER", null, true));
        cache_entriesColumns.put("fetchedAt", new Column(0, 1, "fetchedAt", "INTEGER", null, true));

        // The expected table has no foreign keys or indices, so both sets stay empty.
        final LinkedHashSet cache_entriesForeignKeys = new LinkedHashSet<>();
        final LinkedHashSet cache_entriesIndices = new LinkedHashSet<>();

        TableSchema cache_entriesExpected = new TableSchema("cache_entries",cache_entriesColumns,cache_entriesForeignKeys,cache_entriesIndices);
         TableSchema cache_entriesInfo = LayoutResolver.readTableInfo(_connection, "cache_entries");
        // Any difference in columns, foreign keys or indices fails validation here, and
        // instance_entries is then not checked.
        if (!cache_entriesExpected.equals(cache_entriesInfo)) {
            return  new OpResult(false,
                    "cache_entries(cn.selbeza.lunawidget.data.CacheEntryEntity).\n Expected:\n"
                            + cache_entriesExpected + "\n Found:\n" + cache_entriesInfo);
        }

        Map<String, Column> instance_entriesColumns = new LinkedHashMap<String, Column>();
        instance_entriesColumns.put("appWidgetId", new Column(1,1, "appWidgetId", "INTEGER",null, true));
        instance_entriesColumns.put("kind", new Column(0,1, "kind", "TEXT",null, true));
        instance_entriesColumns.put("size", new Column(0,1, "size", "TEXT",null, true));
        instance_entriesColumns.put("styleJson", new Column(0,1, "styleJson", "TEXT",null, true));
        instance_entriesColumns.put("bindPhase", new Column(0,1, "bindPhase", "TEXT",null, true));
        LinkedHashSet _foreignKeys = new LinkedHashSet<>();
        LinkedHashSet _indices = new LinkedHashSet<>();
        var _expected = new TableSchema("instance_entries", instance_entriesColumns, _foreignKeys, _indices);
        var _found = LayoutResolver.readTableInfo(_connection, "instance_entries");
        if (!_expected.equals(_found)) {
            return new OpResult(false,
                    "instance_entries(cn.selbeza.lunawidget.data.InstanceEntryEntity).\n Expected:\n"
                    + _expected + "\n Found:\n" + _found);
        }
        // Reached only when both tables match; the message is null on success.
        return new OpResult(true, null);
    }
}
