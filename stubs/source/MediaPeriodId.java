// Stands for media3's MediaSource.MediaPeriodId.
package source;

import java.util.Objects;

public class MediaPeriodId {
    public final Object periodUid;
    public final int adGroupIndex;

    public MediaPeriodId(Object periodUid) { this(periodUid, -1); }

    public MediaPeriodId(Object periodUid, int adGroupIndex) {
        this.periodUid = periodUid;
        this.adGroupIndex = adGroupIndex;
    }

    public boolean isAd() { return adGroupIndex != -1; }

    /**
     * Equality here ignores ad index and window sequence number, which media3 compares.
     */
    @Override public boolean equals(Object o) {
        return o instanceof MediaPeriodId && Objects.equals(periodUid, ((MediaPeriodId) o).periodUid)
                && adGroupIndex == ((MediaPeriodId) o).adGroupIndex;
    }

    @Override public int hashCode() { return Objects.hashCode(periodUid) * 31 + adGroupIndex; }
}
