/*
 * Saves the value given to l, sets the sign bit of label and calls PluginHost.loadTimeSpent with
 * null and itself, returning that result directly.
 */
package app.data;

import app.calendar.PluginHost;
import ha.c_2;

public final class ServiceCallContC extends c_2 {
    public final PluginHost service;
    public Object result;
    public int label;
    public ServiceCallContC(PluginHost pluginHost, c_2 completion) {
        super(completion);
        this.service = pluginHost;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.loadTimeSpent(null, this);
    }
}
