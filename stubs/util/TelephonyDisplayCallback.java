// Stands for media3's NetworkTypeObserver display-info callback (5G NSA/SA as type 10, else 5G/4G as given).
package util;

import android.annotation.TargetApi;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

@TargetApi(31)
public class TelephonyDisplayCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
    public final NetworkMonitor monitor;

    public TelephonyDisplayCallback(NetworkMonitor monitor) { this.monitor = monitor; }

    @Override public void onDisplayInfoChanged(TelephonyDisplayInfo info) {
        int override = info.getOverrideNetworkType();
        boolean is5gNsa = override == 3 || override == 4 || override == 5;
        monitor.updateNetworkType(is5gNsa ? 10 : 5);
    }
}
