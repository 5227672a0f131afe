// Stands for Glide's SingletonConnectivityReceiver connectivity listener (the receiver's own
// ConnectivityListener): it hands a change on to every listener registered in the receiver's set (a
// snapshot, so a listener may unregister). The receiver is the merged SkinPicker (kind 0), whose
// public field extra holds that set.
package app.skin;

import java.util.ArrayList;
import java.util.Collection;

public final class ConnectivityListener {
    /** Stands for Glide's ConnectivityMonitor.ConnectivityListener. */
    public interface Listener {
        void onConnectivityChanged(boolean isConnected);
    }

    public final Object receiver;

    public ConnectivityListener(Object receiver) {
        this.receiver = receiver;
    }

    public void onConnectivityChanged(boolean isConnected) {
        ArrayList listeners;
        synchronized (receiver) {
            try {
                listeners = new ArrayList((Collection) receiver.getClass().getField("extra").get(receiver));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        for (Object listener : listeners) {
            ((Listener) listener).onConnectivityChanged(isConnected);
        }
    }
}
