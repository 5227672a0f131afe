// Stands for media3's NetworkTypeObserver.
package util;

import java.util.concurrent.Executor;

public class NetworkMonitor {
    public final Executor executor;
    public int networkType;

    public NetworkMonitor(Executor executor) { this.executor = executor; }

    /**
     * Only stores the type; media3's version also notifies its listeners.
     */
    public void updateNetworkType(int networkType) { this.networkType = networkType; }
}
