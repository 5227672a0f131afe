/*
 * Holds one pending ResultHolder in a final field; toString prints it as WaiterEB(...).
 */
package channel;

import job.ResultHolder;

public final class WaiterBox {
    public final ResultHolder pending;

    public WaiterBox(ResultHolder message) {
        pending = message;
    }

    @Override
    public final String toString() {
        return "WaiterEB(" + pending + ")";
    }
}
