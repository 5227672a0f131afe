package util;

/**
 * Time parsing of the weekly plan view.
 */
public final class TimeParser {
    private TimeParser() {
    }

    /**
     * Minutes of the day for "H:mm" or "HH:mm" (seconds after a second colon are ignored), so
     * "09:30" gives 570. Blank or unparseable text gives -1.
     */
    public static int parseMinutes(String text) {
        if (text == null) {
            return -1;
        }
        String[] parts = text.trim().split(":");
        if (parts.length < 2) {
            return -1;
        }
        try {
            int hours = Integer.parseInt(parts[0].trim());
            int minutes = Integer.parseInt(parts[1].trim());
            if (hours < 0 || hours > 24 || minutes < 0 || minutes > 59) {
                return -1;
            }
            return hours * 60 + minutes;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
