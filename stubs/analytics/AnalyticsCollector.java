// Stands for media3's DefaultAnalyticsCollector: it records the events sent to it.
package analytics;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsCollector {
    /** Stands for its MediaPeriodQueueTracker. */
    public static class PeriodTracker {
        public Object currentPeriod;
    }

    public final PeriodTracker periodTracker = new PeriodTracker();
    public final List events = new ArrayList();

    public EventTime readingEventTime() { return eventTimeFor(periodTracker.currentPeriod); }

    public EventTime eventTimeFor(Object mediaPeriodId) { return new EventTime(mediaPeriodId); }

    public void sendEvent(EventTime eventTime, int eventFlag, Object event) { events.add(event); }
}
