// Stand-in for androidx.room.Room (Room runtime is served only as an AAR): builds the generated
// <Database>_Impl next to the database class and opens its file.
package androidx.room;

import android.content.Context;
import app.database.RoomDatabase;

/**
 * Unlike Room's builder, this one takes no configuration such as migrations; build instantiates
 * the generated _Impl class by reflection and opens it with only the context and name.
 */
public final class Room {
    private Room() {
    }

    public static <T extends RoomDatabase> Builder<T> databaseBuilder(Context context, Class<T> klass, String name) {
        return new Builder<>(context, klass, name);
    }

    public static final class Builder<T extends RoomDatabase> {
        private final Context context;
        private final Class<T> klass;
        private final String name;

        Builder(Context context, Class<T> klass, String name) {
            this.context = context;
            this.klass = klass;
            this.name = name;
        }

        public T build() {
            if (name == null || name.trim().isEmpty()) {
                throw new IllegalArgumentException("Cannot build a database with null or empty name.");
            }
            String implName = klass.getName() + "_Impl";
            T database;
            try {
                database = klass.cast(Class.forName(implName, true, klass.getClassLoader()).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot find implementation for " + klass.getCanonicalName() + ". " + implName + " does not exist.", e);
            }
            database.open(context, name);
            return database;
        }
    }
}
