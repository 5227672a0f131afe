// Stand-in for androidx.sqlite.db.framework.FrameworkSQLiteDatabase's companion under its shrunk
// name h4.c_2 (androidx.sqlite is served only as an AAR): c and d look up, once, the hidden
// SQLiteDatabase.getThreadSession and SQLiteSession.beginTransaction used for a read-only begin;
// either is null where the platform does not have it.
package h4

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import java.lang.reflect.Method

object c_2 {
    @JvmField
    val c: Lazy<Method?> = lazy(LazyThreadSafetyMode.NONE) {
        try {
            SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession").apply { isAccessible = true }
        } catch (e: Throwable) {
            null
        }
    }

    @JvmField
    val d: Lazy<Method?> = lazy(LazyThreadSafetyMode.NONE) {
        try {
            c.value?.returnType?.getDeclaredMethod(
                "beginTransaction",
                Int::class.javaPrimitiveType,
                SQLiteTransactionListener::class.java,
                Int::class.javaPrimitiveType,
                CancellationSignal::class.java
            )
        } catch (e: Throwable) {
            null
        }
    }
}
