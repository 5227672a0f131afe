package app.widget2;

import java.util.List;
import kotlin.enums.EnumEntriesKt;

/**
 * Widget sizes. The order is fixed: renderers switch on the ordinal (SMALL 0, MEDIUM 1, WIDE 2,
 * LARGE 3). key is the string stored in instance_entries.size and used as the provider slot.
 */
public enum WidgetSize {
    SMALL("small"),
    MEDIUM("medium"),
    WIDE("wide"),
    LARGE("large");

    public static final List<WidgetSize> ENTRIES = EnumEntriesKt.enumEntries(values());

    public final String key;

    WidgetSize(String key) {
        this.key = key;
    }
}
