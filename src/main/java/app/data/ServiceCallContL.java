/*
 * Saves the value given to l, sets label's sign bit and returns PluginHost.adjustCheckin(null, 0,
 * 0, this) as is.
 */
package app.data;

import app.calendar.PluginHost;
import app.widget2.Daily;
import app.widget2.ListPayload;
import ha.c_2;

public final class ServiceCallContL extends c_2 {
    /**
     * Public slots for a Daily, a ListPayload and two ints; this class never reads or writes them.
     */
    public Daily L$0;
    public ListPayload L$1;
    public int I$0;
    public int I$1;
    public final PluginHost service;
    public Object result;
    public int label;
    public ServiceCallContL(PluginHost pluginHost, c_2 completion) {
        super(completion);
        this.service = pluginHost;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.adjustCheckin(null, 0, 0, this);
    }
}
