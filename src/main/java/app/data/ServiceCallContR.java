/*
 * Saves the value given to l, flags label's sign bit and returns PluginHost.saveTaskList(null,
 * null, this) with no suspension check.
 */
package app.data;

import app.calendar.PluginHost;
import app.widget2.Daily;
import app.widget2.ListPayload;
import ha.c_2;

public final class ServiceCallContR extends c_2 {
    /**
     * Public slots for a Daily, a ListPayload and an int, unused by this class's own code.
     */
    public Daily L$0;
    public ListPayload L$1;
    public int I$0;
    public final PluginHost service;
    public Object result;
    public int label;
    public ServiceCallContR(PluginHost pluginHost, c_2 completion) {
        super(completion);
        this.service = pluginHost;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.saveTaskList(null, null, this);
    }
}
