/*
 * Saves the value given to l, sets the sign bit of label and returns
 * PluginHost.saveTimeSpent(null, null, this) directly.
 */
package app.data;

import app.calendar.PluginHost;
import app.widget2.FocusDurationPayload;
import app.widget2.Global;
import ha.c_2;

public final class ServiceCallContO extends c_2 {
    /**
     * Slots for a Global, a FocusDurationPayload and an int; this class neither reads nor writes
     * them.
     */
    public Global L$0;
    public FocusDurationPayload L$1;
    public int I$0;
    public final PluginHost service;
    public Object result;
    public int label;
    public ServiceCallContO(PluginHost pluginHost, c_2 completion) {
        super(completion);
        this.service = pluginHost;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.saveTimeSpent(null, null, this);
    }
}
