// Stand-in for androidx.room.Transactor under its shrunk name y3.u_2 (Room runtime is served only
// as an AAR): a is usePrepared, b withTransaction, d inTransaction.
package y3

import app.db.Cursor2
import database.TransactionType

interface u_2 {
    suspend fun <T> a(sql: String, block: (Cursor2) -> T): T

    suspend fun <T> b(type: TransactionType, block: suspend (a4.p_2) -> T): T

    suspend fun d(): Boolean
}
