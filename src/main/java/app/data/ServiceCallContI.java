/*
 * Saves the value given to l, flags the sign bit of label and calls PluginHost.loadMoodRecord with
 * null and itself, returning its result as is.
 */
package app.data;

import app.calendar.PluginHost;
import ha.c_2;

public final class ServiceCallContI extends c_2 {
    public final PluginHost service;
    public Object result;
    public int label;
    public ServiceCallContI(PluginHost pluginHost, c_2 completion) {
        super(completion);
        this.service = pluginHost;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.loadMoodRecord(null, this);
    }
}
