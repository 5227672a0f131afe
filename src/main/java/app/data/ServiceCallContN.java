/*
 * Saves the value given to l, flags label's sign bit and returns PluginHost.saveQuote(null, null,
 * this) without a suspension check.
 */
package app.data;

import app.calendar.PluginHost;
import app.widget2.EnergyTextPayload;
import app.widget2.Global;
import ha.c_2;

public final class ServiceCallContN extends c_2 {
    /**
     * Public slots for a Global, an EnergyTextPayload and an int, unused by this class's own code.
     */
    public Global L$0;
    public EnergyTextPayload L$1;
    public int I$0;
    public final PluginHost service;
    public Object result;
    public int label;
    public ServiceCallContN(PluginHost pluginHost, c_2 completion) {
        super(completion);
        this.service = pluginHost;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.saveQuote(null, null, this);
    }
}
