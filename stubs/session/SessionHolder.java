// Stands for the holder of media3's ExoPlayerImpl.ComponentListener in its merged callbacks.
package session;

import androidx.media3.exoplayer.d0;

public class SessionHolder {
    public final d0 component;

    public SessionHolder(d0 component) { this.component = component; }
}
