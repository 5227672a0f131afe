package callback;

import app.lockmode.MapCallbackFunction;

/**
 * Adapter the shrinker merged, picked by kind. Kind 16 receives the device identifier from the
 * OAID provider and hands it to the device_id channel's reply, or null when the provider fails.
 */
public final class CallbackAdapter implements a6.e_2 {
    public final int kind;
    public final Object target;

    public CallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** The identifier was read. */
    public final void p(String oaid) {
        ((MapCallbackFunction) this.target).invoke(oaid);
    }

    /** The provider could not read an identifier. */
    public final void q() {
        ((MapCallbackFunction) this.target).invoke(null);
    }
}
