/*
 * Saves the value given to l, flags the sign bit of label and returns
 * PluginHost.saveDateEntry(null, null, this) unchanged.
 */
package app.data;

import app.calendar.PluginHost;
import app.widget2.Countdown;
import app.widget2.CountdownPayload;
import ha.c_2;

public final class ServiceCallContM extends c_2 {
    /**
     * Slots for a Countdown, a CountdownPayload and an int that this class does not touch itself.
     */
    public Countdown L$0;
    public CountdownPayload L$1;
    public int I$0;
    public final PluginHost service;
    public Object result;
    public int label;
    public ServiceCallContM(PluginHost pluginHost, c_2 completion) {
        super(completion);
        this.service = pluginHost;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.saveDateEntry(null, null, this);
    }
}
