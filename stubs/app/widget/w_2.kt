// Stand-in for androidx.room.coroutines.RawConnectionAccessor under its shrunk name app.widget.w_2
// (Room runtime is served only as an AAR): c is getRawConnection.
package app.widget

import app.db.Statement

interface w_2 {
    fun c(): Statement
}
