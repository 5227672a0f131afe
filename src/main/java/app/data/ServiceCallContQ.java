/*
 * Saves the value given to l, flags the sign bit of label and returns PluginHost.saveMood(null,
 * null, this) unchanged.
 */
package app.data;

import app.calendar.PluginHost;
import app.widget2.JsonList;
import ha.c_2;

public final class ServiceCallContQ extends c_2 {
    /**
     * Slots for a JsonList, a string and an int that this class never reads or writes.
     */
    public JsonList L$0;
    public String L$1;
    public int I$0;
    public final PluginHost service;
    public Object result;
    public int label;
    public ServiceCallContQ(PluginHost pluginHost, c_2 completion) {
        super(completion);
        this.service = pluginHost;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.saveMood(null, null, this);
    }
}
