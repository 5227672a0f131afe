package app.widget;

import app.data.CacheRepository;
import app.database.RoomDatabase;
import kotlin.jvm.functions.Function0;

/**
 * Lazy initializer of a database's DAO; kind 2 builds the widget database's CacheRepository.
 */
public final class DaoFactory implements Function0<Object> {
    public final int kind;
    public final Object database;

    public DaoFactory(int kind, Object database) {
        this.kind = kind;
        this.database = database;
    }

    @Override
    public Object invoke() {
        return new CacheRepository((RoomDatabase) database);
    }
}
