// Stands for Glide's SingletonConnectivityReceiver.FrameworkConnectivityMonitorPostApi24: the
// ConnectivityManager supplier, the last known state and the default-network callback.
package connectivity;

import app.skin.ConnectivityCallback;
import app.skin.ConnectivityListener;

import suppliers.CachingSupplier;

public final class NetworkState {
    public final CachingSupplier connectivityManager;
    public final ConnectivityListener listener;
    public final ConnectivityCallback networkCallback;
    public volatile boolean connected;

    public NetworkState(CachingSupplier connectivityManager, ConnectivityListener listener) {
        this.connectivityManager = connectivityManager;
        this.listener = listener;
        this.networkCallback = new ConnectivityCallback(this);
    }
}
