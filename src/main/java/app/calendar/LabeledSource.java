/*
 * Holds two strings and a kind code, and loads bytes by downloading the detail string as a URL on
 * the IO dispatcher through a kind 2 ReadBytesTask.
 */
package app.calendar;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.CoroutineDispatcher;

import kotlin.coroutines.Continuation;

public final class LabeledSource implements DataSource {
    public final String label;
    public final String detail;
    public final int kind;

    public LabeledSource(String first, String second, int kind, boolean unused) {
        this.kind = kind;
        label = first;
        detail = second;
    }

    public LabeledSource(String first, String second, int kind) {
        this.kind = kind;
        // Kind 1 keeps the argument order and replaces a null label with an empty string; any
        // other kind swaps them, so (a, b, 2) gives label b and detail a.
        switch (kind) {
            case 1:
                label = first == null ? "" : first;
                detail = second;
                return;
            default:
                this.label = second;
                this.detail = first;
                return;
        }
    }

    @Override
    public Object load(Continuation continuation) {
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        // Network errors and unsuccessful responses come back as an empty byte array rather than
        // as an exception.
        return BuildersKt.withContext(Dispatchers.getIO(), new ReadBytesTask(this, null, 2), continuation);
    }

    @Override
    public String toString() {
        switch (kind) {
            case 2:
                return this.label + ", " + this.detail;
            default:
                return super.toString();
        }
    }

    @Override
    public String getLabel() {
        return label;
    }
}
