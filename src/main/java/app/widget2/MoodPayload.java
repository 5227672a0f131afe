/*
 * Immutable pair of a mood tag and a record date with value equality; EMPTY has both strings
 * empty. Neither string may be null, since equals and hashCode call methods on them directly.
 * hashCode mixes the two fields in the same order equals compares them, so equal payloads hash
 * alike.
 */
package app.widget2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MoodPayload {
    @NotNull
    public static final MoodPayload EMPTY = new MoodPayload("", "");
    
    @NotNull
    public final String moodTag;

    @NotNull
    public final String recordDate;

    public MoodPayload(@NotNull String moodTag, @NotNull String recordDate) {
        this.moodTag = moodTag;
        this.recordDate = recordDate;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (!(this == other)) {
            return other instanceof MoodPayload
                    && this.moodTag.equals(((MoodPayload) other).moodTag)
                    && this.recordDate.equals(((MoodPayload) other).recordDate);
        }
        return true;
    }

    @Override
    public int hashCode() {
        return (31 * this.moodTag.hashCode()) + this.recordDate.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "MoodPayload(moodTag=" + this.moodTag + ", recordDate=" + this.recordDate + ")";
    }
}
