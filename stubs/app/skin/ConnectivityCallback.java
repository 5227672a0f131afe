// Stands for Glide's default-network callback (FrameworkConnectivityMonitorPostApi24's
// NetworkCallback): it records the new state and tells the listener when it changed.
package app.skin;

import android.net.ConnectivityManager;
import android.net.Network;

import connectivity.NetworkState;

public final class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
    private final NetworkState state;

    public ConnectivityCallback(NetworkState state) {
        this.state = state;
    }

    @Override
    public void onAvailable(Network network) {
        post(true);
    }

    @Override
    public void onLost(Network network) {
        post(false);
    }

    private void post(boolean connected) {
        boolean changed = state.connected != connected;
        state.connected = connected;
        if (changed) state.listener.onConnectivityChanged(connected);
    }
}
