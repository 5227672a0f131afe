// Stand-in for androidx.room.RoomDatabase (Room runtime is served only as an AAR): the members the
// generated database class and its DAO use, over android.database.sqlite.
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import app.lockmode.OpResult;
import app.schema.OpenDelegate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import app.db.Statement;
import app.widget.TransactionProvider;
import app.widget.TransactionScope;
import database.TransactionRunner;
import database.TransactionType;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public abstract class RoomDatabase {
    /** The invalidation tracker, created when the database is opened. */
    public InvalidationTracker internalTracker;
    /** The scope background work of the database (the tracker's refresh) is launched in. */
    public CoroutineScope coroutineScope;
    private SQLiteOpenHelper openHelper;

    public abstract LinkedHashMap createTypeConverters();

    public abstract OpenDelegate createOpenDelegate();

    public abstract Set getRequiredAutoMigrationSpecClasses();

    public abstract List createAutoMigrations(LinkedHashMap autoMigrationSpecs);

    public abstract InvalidationTracker createInvalidationTracker();

    /** Opens (creating or upgrading as needed) the database file name in the app's database folder. */
    public final void open(Context context, String name) {
        final OpenDelegate delegate = createOpenDelegate();
        internalTracker = createInvalidationTracker();
        coroutineScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
        openHelper = new SQLiteOpenHelper(context, name, null, delegate.version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                SqliteConnection connection = new SqliteConnection(db);
                delegate.createAllTables(connection);
                delegate.onCreate(connection);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // No migrations are declared: the tables are dropped and created anew.
                SqliteConnection connection = new SqliteConnection(db);
                delegate.onPreMigrate(connection);
                delegate.dropAllTables(connection);
                delegate.createAllTables(connection);
                delegate.onPostMigrate(connection);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                SqliteConnection connection = new SqliteConnection(db);
                OpResult result = delegate.onValidateSchema(connection);
                if (!result.success) {
                    throw new IllegalStateException("Pre-packaged database has an invalid schema: " + result.message);
                }
                delegate.onOpen(connection);
            }
        };
        openHelper.getWritableDatabase();
    }

    /** Runs block with a connection, inside a transaction when asked (DBUtil.performBlocking). */
    public final Object perform(boolean isReadOnly, boolean inTransaction, Function1 block) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        SqliteConnection connection = new SqliteConnection(db);
        if (!inTransaction) {
            return block.invoke(connection);
        }
        db.beginTransaction();
        try {
            Object result = block.invoke(connection);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /** The database runs over the framework's SQLiteOpenHelper (Room's compatibility mode). */
    public final boolean inCompatibilityMode() {
        return true;
    }

    public final boolean isOpen() {
        return openHelper != null && openHelper.getWritableDatabase().isOpen();
    }

    /**
     * useConnection(isReadOnly, block): hands block a transactor over the database. The Room
     * stand-in is synchronous: block runs at once on the calling thread. The continuation is typed
     * Object so that the Kotlin state machines, which pass it explicitly, do not see a suspend
     * function.
     */
    public final Object useConnection(boolean isReadOnly, Function2 block, Object continuation) {
        return block.invoke(new Transactor(openHelper.getWritableDatabase()), continuation);
    }

    /** A connection of the database as Room's Transactor, RawConnectionAccessor and TransactionScope. */
    static final class Transactor implements TransactionRunner, TransactionProvider, TransactionScope {
        private final SQLiteDatabase db;

        Transactor(SQLiteDatabase db) {
            this.db = db;
        }

        @Override
        public Statement getConnection() {
            return new SqliteConnection(db);
        }

        @Override
        public Object inTransaction(Object continuation) {
            return db.inTransaction();
        }

        @Override
        public Object withTransaction(TransactionType type, Function2 block, Object continuation) {
            if (type == TransactionType.DEFERRED) {
                db.beginTransactionNonExclusive();
            } else {
                db.beginTransaction();
            }
            try {
                Object result = block.invoke(this, continuation);
                db.setTransactionSuccessful();
                return result;
            } finally {
                db.endTransaction();
            }
        }
    }

    public final void close() {
        if (openHelper != null) {
            openHelper.close();
        }
    }
}
