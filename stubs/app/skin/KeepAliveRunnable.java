// Stands for Glide's SingletonConnectivityReceiver connectivity listener: it hands a change on to
// every listener registered in the receiver's set (a snapshot, so a listener may unregister).
package app.skin;

import java.util.ArrayList;
import java.util.Collection;

public final class KeepAliveRunnable {
    /** Stands for Glide's ConnectivityMonitor.ConnectivityListener. */
    public interface Listener {
        void onConnectivityChanged(boolean isConnected);
    }

    public final SkinPicker receiver;

    public KeepAliveRunnable(SkinPicker receiver) {
        this.receiver = receiver;
    }

    public void onConnectivityChanged(boolean isConnected) {
        ArrayList listeners;
        synchronized (receiver) {
            listeners = new ArrayList((Collection) receiver.extra);
        }
        for (Object listener : listeners) {
            ((Listener) listener).onConnectivityChanged(isConnected);
        }
    }
}
