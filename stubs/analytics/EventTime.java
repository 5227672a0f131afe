// Stands for media3's AnalyticsListener.EventTime.
package analytics;

public class EventTime {
    public final Object mediaPeriodId;

    public EventTime(Object mediaPeriodId) { this.mediaPeriodId = mediaPeriodId; }
}
