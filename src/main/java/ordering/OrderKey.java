package ordering;

import app.db.Cursor2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Statement block handed to a pooled connection; kind 14 steps the prepared statement once, which
 * runs a statement that returns no rows; kind 18 is the webview plugin's empty result callback of
 * a WebViewClient event.
 */
public final class OrderKey implements Function1<Object, Object> {
    public final int kind;

    public OrderKey(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object statement) {
        if (kind == 18) {
            return Unit.INSTANCE;
        }
        ((Cursor2) statement).moveToNext();
        return Unit.INSTANCE;
    }
}
