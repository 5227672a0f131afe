/*
 * A request that registers itself in its owner's `registrations` list during construction and
 * keeps its own `entries` list along with a `dirty` flag and a count.
 */
package app.insets;

import java.util.ArrayList;

import app.util.StringFormat;

public final class InsetsRequest {

    public final InsetsObserver owner;

    public final ArrayList entries = new ArrayList();

    public boolean dirty;

    public int count;

    public InsetsRequest(InsetsObserver owner, ArrayList list) {
        if (list.size() > 0) {
            throw StringFormat.createException(0, list);
        }
        if (list.size() > 0) {
            throw StringFormat.createException(0, list);
        }
        ArrayList registrations = owner.registrations;
        // The `contains` check stops the same request from being listed twice.
        if (!registrations.contains(this)) {
            registrations.add(this);
            int i = entries.size() - 1;
            if (i >= 0) {
                throw StringFormat.createException(i, entries);
            }
            int j = entries.size() - 1;
            if (j >= 0) {
                throw StringFormat.createException(j, entries);
            }
        }
        // `owner` is assigned only after the request is already in the list.
        this.owner = owner;
    }
}
