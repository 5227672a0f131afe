// Stands for media3's NetworkTypeObserver.Receiver: it recomputes the network type on each broadcast.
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

    @Override public void onReceive(Context context, Intent intent) {
        new androidx.media3.exoplayer.ActionRunnable(20, this, context).run();
    }
}
