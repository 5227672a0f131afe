/*
 * Runs one of three SQL operations on a connection, or a string-prefixing step, chosen by the mode
 * fixed at construction. CacheRepository passes instances of it, together with the database, to
 * d_2.A. Each SQL branch prepares its own statement, binds the stored argument as parameter 1,
 * steps it, and closes it in a finally block, so no statement outlives the call. Rows become
 * InstanceEntryEntity or CacheEntryEntity objects through column indexes resolved once per call.
 */
package app.data;

import app.db.Cursor2;
import app.db.Statement;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import java.util.ArrayList;
import kotlin.text.StringsKt;
import utils.SQLiteStatementUtil;

// Queries on the widget tables, selected by mode:
// 0 = instance entries of a kind, 1 = cache entry by scope key,
// 2 = delete cache entry by scope key, otherwise prefix the given string.
public final class CacheOperation implements Function1<Object, Object> {
    /**
     * Set once at construction and never changed; every value other than 0, 1 and 2 falls into the
     * prefix branch.
     */
    public final int mode;
    /**
     * The sole SQL parameter in modes 0 to 2, where it is a kind or a scope key, and the prefix in
     * the default branch.
     */
    public final String argument;

    public CacheOperation(String argument, int mode) {
        this.mode = mode;
        this.argument = argument;
    }

    /**
     * Mode 0 returns a list, mode 1 returns an entity or null, mode 2 returns Unit.INSTANCE, and
     * any other mode returns the string. Every throwable is rethrown unchanged through
     * sneakyThrow.
     */
    @Override
    public final Object invoke(Object input) {
        try {
            switch (mode) {
                case 0:
                    {
                        String kind = this.argument;
                        // The input must be a Statement in the SQL branches; any other type fails
                        // this cast, and the outer catch rethrows the ClassCastException.
                        Statement connection = (Statement) input;
                        Cursor2 statement = connection.prepare("SELECT * FROM instance_entries WHERE kind = ?");
                        ArrayList<InstanceEntryEntity> list;
                        try {
                            statement.bindString(1, kind);
                            // Column indexes are looked up by name once, before the loop, so each
                            // row is read by position and the column order of SELECT * does not
                            // matter.
                            int appWidgetIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "appWidgetId");
                            int kindIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "kind");
                            int sizeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "size");
                            int styleJsonIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "styleJson");
                            int bindPhaseIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bindPhase");
                            // When no row matches, the list stays empty; this branch never returns
                            // null.
                            list = new ArrayList<>();
                            while (statement.moveToNext()) {
                                // The stored integer is narrowed to int, so a value outside the
                                // int range would wrap.
                                int appWidgetId = (int) statement.getLong(appWidgetIdIndex);
                                String entryKind = statement.getString(kindIndex);
                                String size = statement.getString(sizeIndex);
                                String styleJson = statement.getString(styleJsonIndex);
                                String bindPhase = statement.getString(bindPhaseIndex);
                                list.add(new InstanceEntryEntity(appWidgetId, entryKind, size, styleJson, bindPhase));
                            }
                        } finally {
                            // Closing in finally releases the statement even when binding or
                            // reading throws, and the exception still propagates.
                            statement.close();
                        }
                        return list;
                    }
                case 1:
                    {
                        String scopeKey = this.argument;
                        Statement connection = (Statement) input;
                        // LIMIT 1 and a single moveToNext mean at most one row is read; scopeKey
                        // is also the table's primary key.
                        Cursor2 statement = connection.prepare("SELECT * FROM cache_entries WHERE scopeKey = ? LIMIT 1");
                        CacheEntryEntity cacheEntry;
                        try {
                            statement.bindString(1, scopeKey);
                            int scopeKeyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "scopeKey");
                            int payloadJsonIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "payloadJson");
                            int versionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "version");
                            int fetchedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "fetchedAt");
                            if (statement.moveToNext()) {
                                String entryScopeKey = statement.getString(scopeKeyIndex);
                                String payloadJson = statement.getString(payloadJsonIndex);
                                int version = (int) statement.getLong(versionIndex);
                                long fetchedAt = statement.getLong(fetchedAtIndex);
                                cacheEntry = new CacheEntryEntity(entryScopeKey, payloadJson, version, fetchedAt);
                            } else {
                                // A key with no row yields null rather than an exception.
                                cacheEntry = null;
                            }
                        } finally {
                            statement.close();
                        }
                        return cacheEntry;
                    }
                case 2:
                    {
                        String scopeKey = this.argument;
                        Statement connection = (Statement) input;
                        Cursor2 statement = connection.prepare("DELETE FROM cache_entries WHERE scopeKey = ?");
                        try {
                            statement.bindString(1, scopeKey);
                            // One step carries out the delete. Its result is ignored, so a key
                            // with no row still returns Unit.INSTANCE.
                            statement.moveToNext();
                        } finally {
                            statement.close();
                        }
                        return Unit.INSTANCE;
                    }
                default:
                    {
                        // This branch casts the input to String, so the caller must pass text here
                        // rather than a connection.
                        String line = (String) input;
                        boolean blank = StringsKt.isBlank(line);
                        String prefix = this.argument;
                        // Blank lines are only widened to the prefix; other lines get the prefix prepended.
                        if (blank) {
                            // Example with a prefix of two spaces: "" becomes the two spaces, four
                            // spaces stay as they are because they are already longer, and "x"
                            // becomes two spaces followed by x.
                            if (line.length() < prefix.length()) {
                                line = prefix;
                            }
                        } else {
                            line = prefix.concat(line);
                        }
                        return line;
                    }
            }
        } catch (Throwable thrown) {
            // The declared RuntimeException return lets this be written as a throw statement.
            // sneakyThrow always throws first, so the throwable leaves with its original type,
            // checked or not.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so the erased unchecked cast lets a
     * checked exception escape invoke, which declares none.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
