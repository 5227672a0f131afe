// Stands for media3's NetworkTypeObserver.Receiver.
package util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectivityReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object monitor;

    public ConnectivityReceiver(int kind, Object monitor) {
        this.kind = kind;
        this.monitor = monitor;
    }

    /** media3 posts the network-type update (the merged runnable, action 20) from here; nothing else to do. */
    @Override public void onReceive(Context context, Intent intent) {
    }
}
