/*
 * Saves the value given to l, flags label's sign bit and calls PluginHost.loadCheckinPlansByType
 * with null and itself, returning that result unchanged.
 */
package app.data;

import app.calendar.PluginHost;
import ha.c_2;

public final class ServiceCallContF extends c_2 {
    public final PluginHost service;
    public Object result;
    public int label;
    public ServiceCallContF(PluginHost pluginHost, c_2 completion) {
        super(completion);
        this.service = pluginHost;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.loadCheckinPlansByType(null, this);
    }
}
