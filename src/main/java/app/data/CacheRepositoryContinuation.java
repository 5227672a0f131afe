/*
 * Stores the value it is resumed with, sets the top bit of label, and calls
 * PluginHost.loadAllCheckins again, passing itself so that method can carry on from its saved
 * state.
 */
package app.data;

import app.calendar.PluginHost;
import coroutine.ContinuationCallback;

// Resumes PluginHost.loadAllCheckins after a suspension.
public final class CacheRepositoryContinuation extends ContinuationCallback {
    public Object result;
    public int label;
    public final PluginHost owner;

    public CacheRepositoryContinuation(PluginHost owner,
                                  ContinuationCallback completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadAllCheckins(this);
    }
}
