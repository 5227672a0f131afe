/*
 * Saves the value given to l, flags the sign bit of label and returns
 * PluginHost.saveLuckyResult(null, null, this) unchanged.
 */
package app.data;

import app.calendar.PluginHost;
import app.widget2.Global;
import app.widget2.WinningPayload;
import ha.c_2;

public final class ServiceCallContU extends c_2 {
    /**
     * Slots for a Global, a WinningPayload and an int that this class never reads or writes
     * itself.
     */
    public Global L$0;
    public WinningPayload L$1;
    public int I$0;
    public final PluginHost service;
    public Object result;
    public int label;
    public ServiceCallContU(PluginHost pluginHost, c_2 completion) {
        super(completion);
        this.service = pluginHost;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.saveLuckyResult(null, null, this);
    }
}
