// Stands for media3's MediaMetricsListener (its platform playback session).
package analytics;

import android.media.metrics.PlaybackSession;

public class MetricsReporter {
    public final PlaybackSession playbackSession;

    public MetricsReporter(PlaybackSession playbackSession) { this.playbackSession = playbackSession; }
}
