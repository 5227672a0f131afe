/*
 * Saves the value given to l, sets label's sign bit and returns PluginHost.saveDayRecord(null,
 * null, this) as is.
 */
package app.data;

import app.calendar.PluginHost;
import app.widget2.PlanningMatrix;
import ha.c_2;

public final class ServiceCallContT extends c_2 {
    /**
     * Public slots for a PlanningMatrix, a string and an int, not touched by this class.
     */
    public PlanningMatrix L$0;
    public String L$1;
    public int I$0;
    public final PluginHost service;
    public Object result;
    public int label;
    public ServiceCallContT(PluginHost pluginHost, c_2 completion) {
        super(completion);
        this.service = pluginHost;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.saveDayRecord(null, null, this);
    }
}
