// Stand-in for androidx.room's TransactionScope implementation under its shrunk name a4.p_2 (a
// class the shrinker merged, chosen by kind): kind 1 is the scope a Room transactor hands its
// withTransaction block, holding that transactor.
package a4;

import app.widget.TransactionScope;

public final class p_2 implements TransactionScope {
    public final int kind;
    public final Object transactor;

    public p_2(int kind, Object transactor) {
        this.kind = kind;
        this.transactor = transactor;
    }
}
