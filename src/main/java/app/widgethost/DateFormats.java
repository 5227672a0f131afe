package app.widgethost;

import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Date formats of the widget headers.
 */
public final class DateFormats {
    private static final DateTimeFormatter HEADER = DateTimeFormatter.ofPattern("M\u6708d\u65e5 EEEE", Locale.CHINA);

    private DateFormats() {
    }

    /** The check-in header date, e.g. 3月5日 星期三. */
    public static DateTimeFormatter headerDateFormatter() {
        return HEADER;
    }
}
