package app.database

import app.database.SqliteConnection as RoomDatabaseHolder
import app.db.Cursor2 as PreparedStatement
import app.widget.w_2
import androidx.room.coroutines.ConnectionPool.RollbackException
import java.lang.reflect.Method
import kotlin.NoWhenBranchMatchedException
import database.TransactionType as t_2
import y3.u_2

/**
 * [u_2] / [w_2] implementation backed by a [RoomDatabaseHolder].
 */
class RoomTransactor(val connectionProvider: RoomDatabaseHolder) : u_2, w_2 {
    /**
     * use closes the prepared statement after l returns or throws, so l must not keep it beyond
     * the call.
     */
    override suspend fun <T> a(s: String, l: (PreparedStatement) -> T): T {
        return connectionProvider.prepare(s).use { l(it) }
    }

    override suspend fun <T> b(t: t_2, p: suspend (a4.p_2) -> T): T {
        return performTransaction(t, p)
    }

    override fun c(): app.db.Statement {
        return connectionProvider
    }

    override suspend fun d(): Boolean {
        return connectionProvider.getDatabase().f()
    }

    /**
     * Run [p] inside a transaction. If the block raises a [RollbackException],
     * the transaction is not marked successful and the exception's result is returned.
     * The transaction is always ended.
     *
     * @param t Chooses how the transaction is begun.
     * @param p The suspending transaction body.
     * @return The value returned by [p], or the result carried by the [RollbackException].
     */
    suspend fun <T> performTransaction(t: t_2, p: suspend (a4.p_2) -> T): T {
        // Stays null until p returns normally; the final cast is reached only on that path.
        var value: T? = null
        val e = connectionProvider.getDatabase()
        e.f()
        when (t.ordinal) {
            0 -> {
                // Begin through the reflected methods when both are available, else a plain begin.
                val a1 = e.a
                val value2 = (h4.c_2.d as Lazy<*>).value as Method?
                if (value2 != null) {
                    val value1 = (h4.c_2.c as Lazy<*>).value as Method?
                    if (value1 != null) {
                        val invokeResult = value1.invoke(a1)
                        if (invokeResult != null) {
                            value2.invoke(invokeResult, 0, null, 0, null)
                        } else {
                            // A failure while beginning escapes before the try below, so the end
                            // call never runs for a transaction that never began.
                            error("Required value was null.")
                        }
                    } else {
                        e.a()
                    }
                } else {
                    e.a()
                }
            }
            1 -> {
                e.a.beginTransactionNonExclusive()
            }
            2 -> {
                e.a()
            }
            else -> {
                throw NoWhenBranchMatchedException()
            }
        }
        try {
            try {
                value = p(a4.p_2(1, this))
                // Success is marked only after p returns normally. Any throw skips it, so ending
                // the transaction discards the changes.
                e.a.setTransactionSuccessful()
            } catch (ex: RollbackException) {
                // This return still runs the finally block, so the transaction is ended without
                // being marked successful.
                @Suppress("UNCHECKED_CAST")
                return ex.result as T
            }
        } finally {
            // Ends the transaction on every path after a begin: normal return, rollback return or
            // exception.
            e.c()
            e.f()
        }
        @Suppress("UNCHECKED_CAST")
        return value as T
    }
}
