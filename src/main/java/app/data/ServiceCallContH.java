/*
 * Saves the value given to l, sets label's sign bit and calls PluginHost.loadTaskList with null
 * and itself, returning that result with no suspension check.
 */
package app.data;

import app.calendar.PluginHost;
import ha.c_2;

public final class ServiceCallContH extends c_2 {
    public final PluginHost service;
    public Object result;
    public int label;
    public ServiceCallContH(PluginHost pluginHost, c_2 completion) {
        super(completion);
        this.service = pluginHost;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.loadTaskList(null, this);
    }
}
