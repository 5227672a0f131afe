/*
 * Runs read or delete SQL on instance_entries through a connection passed to invoke, with the mode
 * and widget id fixed at construction. CacheRepository builds instances with mode 0 for a single
 * lookup, 2 for a full listing and 1 for deletion, then hands them to d_2.A. Each branch prepares
 * its own statement, steps it, maps rows to InstanceEntryEntity, and closes the statement in
 * finally. Any throwable, checked or not, leaves invoke with its original type through
 * sneakyThrow.
 */
package app.data;

import app.db.Cursor2;
import app.db.Statement;
import kotlin.Unit;
import java.util.ArrayList;
import kotlin.jvm.functions.Function1;
import utils.SQLiteStatementUtil;

// Instance entry queries: mode 0 selects the entry of a widget id, mode 2 lists every entry, any
// other mode deletes the entry of a widget id.
public final class InstanceOperation implements Function1<Object, Object> {
    public final int mode;
    /**
     * The only bound parameter in mode 0 and in the delete branch; mode 2 never reads it.
     */
    public final int appWidgetId;

    public InstanceOperation(int appWidgetId, int mode) {
        this.mode = mode;
        this.appWidgetId = appWidgetId;
    }

    /**
     * Mode 0 returns the entity or null, and any other mode returns Unit.INSTANCE. Failures are
     * rethrown unchanged.
     */
    @Override
    public final Object invoke(Object input) {
        try {
            switch (mode) {
                case 0:
                    {
                        int appWidgetId = this.appWidgetId;
                        Statement connection = (Statement) input;
                        Cursor2 statement = connection.prepare("SELECT * FROM instance_entries WHERE appWidgetId = ? LIMIT 1");
                        // The id is widened to long because it is bound with bindLong.
                        long id = appWidgetId;
                        InstanceEntryEntity instanceEntry;
                        try {
                            statement.bindLong(1, id);
                            // Indexes are resolved by column name once, so the column order
                            // returned by SELECT * does not matter.
                            int appWidgetIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "appWidgetId");
                            int kindIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "kind");
                            int sizeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "size");
                            int styleJsonIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "styleJson");
                            int bindPhaseIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bindPhase");
                            // A single step is enough because appWidgetId is the primary key and
                            // the query has LIMIT 1. When no row matches, the result is null.
                            if (statement.moveToNext()) {
                                // Narrowed back to int to match the entity field.
                                int entryId = (int) statement.getLong(appWidgetIdIndex);
                                String kind = statement.getString(kindIndex);
                                String size = statement.getString(sizeIndex);
                                String styleJson = statement.getString(styleJsonIndex);
                                String bindPhase = statement.getString(bindPhaseIndex);
                                instanceEntry = new InstanceEntryEntity(entryId, kind, size, styleJson, bindPhase);
                            } else {
                                instanceEntry = null;
                            }
                        } finally {
                            statement.close();
                        }
                        return instanceEntry;
                    }
                case 2:
                    {
                        Statement connection = (Statement) input;
                        Cursor2 statement = connection.prepare("SELECT * FROM instance_entries");
                        // The list is created before the try. An empty table gives an empty list,
                        // never null.
                        ArrayList<InstanceEntryEntity> list = new ArrayList<>();
                        try {
                            int appWidgetIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "appWidgetId");
                            int kindIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "kind");
                            int sizeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "size");
                            int styleJsonIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "styleJson");
                            int bindPhaseIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bindPhase");
                            while (statement.moveToNext()) {
                                list.add(new InstanceEntryEntity((int) statement.getLong(appWidgetIdIndex), statement.getString(kindIndex),
                                        statement.getString(sizeIndex), statement.getString(styleJsonIndex), statement.getString(bindPhaseIndex)));
                            }
                        } finally {
                            statement.close();
                        }
                        return list;
                    }
                default:
                    {
                        int appWidgetId = this.appWidgetId;
                        Statement connection = (Statement) input;
                        // Every mode other than 0 and 2 reaches this delete, including the 1 used
                        // by deleteByWidgetId.
                        Cursor2 statement = connection.prepare("DELETE FROM instance_entries WHERE appWidgetId = ?");
                        long id = appWidgetId;
                        try {
                            statement.bindLong(1, id);
                            // One step performs the delete. Whether a row matched is not checked,
                            // so an unknown id still returns Unit.INSTANCE.
                            statement.moveToNext();
                        } finally {
                            statement.close();
                        }
                        return Unit.INSTANCE;
                    }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns, so this throw only satisfies the compiler; checked
            // exceptions pass through because T is inferred as RuntimeException.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to T is erased at run time, so the throwable is rethrown as it is.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
