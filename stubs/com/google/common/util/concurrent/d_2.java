// Stand-in for androidx.room.util.DBUtil.performSuspending (Room runtime is served only as an AAR;
// R8 placed it in this merged holder). The block runs at once on the calling thread, so the
// result is handed back directly and the continuation is never suspended.
package com.google.common.util.concurrent;

import app.database.Dispatcher;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class d_2 {
    private d_2() {
    }

    public static Object A(Continuation continuation, Function1 block, Dispatcher db, boolean isReadOnly, boolean inTransaction) {
        return db.perform(isReadOnly, inTransaction, block);
    }
}
