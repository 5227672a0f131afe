/*
 * Saves the value given to l, flags the sign bit of label and calls PluginHost.loadQuote with null
 * and itself, returning its result unchanged.
 */
package app.data;

import app.calendar.PluginHost;
import ha.c_2;

public final class ServiceCallContB extends c_2 {
    public final PluginHost service;
    public Object result;
    public int label;
    public ServiceCallContB(PluginHost pluginHost, c_2 completion) {
        super(completion);
        this.service = pluginHost;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.loadQuote(null, this);
    }
}
