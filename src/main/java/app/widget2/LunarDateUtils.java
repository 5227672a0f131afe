/*
 * Date helpers that move a stored date to its next yearly occurrence on or after a reference day.
 * They either repeat the same Gregorian month and day, or repeat a lunar month and day through the
 * e8.a_2 type. findLunarOccurrence falls back to sameDayOnOrAfter when it cannot set up its
 * search, and formatLunarDate builds a text label from the same type. Both lunar methods try at
 * most four consecutive years, starting from field a of an e8.a_2 built from today or the
 * reference date. An exception in any single attempt is swallowed.
 */
package app.widget2;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/** Date helpers shared by the countdown widget. */
public abstract class LunarDateUtils {

    public static final DateTimeFormatter ISO_LOCAL_DATE = DateTimeFormatter.ISO_LOCAL_DATE;

    public static Date toDate(LocalDate date) {
        // Converts at midnight in the device's default zone, so the resulting instant depends on
        // the system time zone.
        return Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    public static String formatLunarDate(int month, int day) {
        LocalDate today = LocalDate.now();
        e8.a_2 probe = new e8.a_2(toDate(today));
        int baseYear = probe.a;
        // If all four attempts throw, the method returns null, so callers must handle a missing
        // label.
        for (int attempt = 0; attempt < 4; attempt++) {
            try {
                e8.a_2 candidate = new e8.a_2(baseYear + attempt, Math.abs(month), day);
                // A negative month denotes a leap month.
                String prefix = month < 0 ? "闰" : "";
                String referenceMonth = candidate.b();
                String dayName = f8.a_2.e[candidate.c];
                return prefix + referenceMonth + "月 " + dayName;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    public static LocalDate findLunarOccurrence(
            LocalDate original,
            LocalDate reference,
            Integer storedMonth,
            Integer storedDay,
            int storedLeap
    ) {
        int day;
        int absoluteMonth;
        boolean wantsLeap;
        int startYear;
        try {
            int requestedMonth;
            // Stored month and day are used only when both are present and the day is positive.
            // Otherwise both come from the original date.
            if (storedMonth != null && storedDay != null && storedDay > 0) {
                requestedMonth = storedMonth;
                // A negative month denotes a leap month.
                if (storedLeap == 1 && requestedMonth > 0) {
                    requestedMonth = -requestedMonth;
                }
                day = storedDay;
            } else {
                e8.a_2 probe = new e8.a_2(toDate(original));
                requestedMonth = probe.b;
                day = probe.c;
            }
            absoluteMonth = Math.abs(requestedMonth);
            wantsLeap = requestedMonth < 0;
            startYear = new e8.a_2(toDate(reference)).a;
        } catch (Exception error) {
            // Any failure while reading the stored or derived values switches to the plain same
            // month-and-day rule.
            return sameDayOnOrAfter(original, reference);
        }
        for (int attempt = 0; attempt < 4; attempt++) {
            try {
                int monthToUse;
                if (wantsLeap) {
                    monthToUse = -absoluteMonth;
                    try {
                        new e8.a_2(startYear + attempt, monthToUse, 1);
                    } catch (Exception ignored) {
                        // That year has no such leap month.
                        monthToUse = absoluteMonth;
                    }
                } else {
                    monthToUse = absoluteMonth;
                }
                e8.d_2 date = new e8.a_2(startYear + attempt, monthToUse, day).d;
                int year = date.a;
                int monthValue = date.b;
                int dayValue = date.c;
                LocalDate solar = LocalDate.of(year, monthValue, dayValue);
                // Returns the first converted date that is not before reference. If this year's
                // date has already passed, the next attempt uses startYear + 1.
                if (!solar.isBefore(reference)) {
                    return solar;
                }
            } catch (Exception ignored) {
            }
        }
        // Reached after four attempts that threw or fell before reference; returning reference
        // itself means the result is never null.
        return reference;
    }

    public static LocalDate sameDayOnOrAfter(LocalDate original, LocalDate reference) {
        int year = reference.getYear();
        int monthValue = original.getMonthValue();
        int dayOfMonth = original.getDayOfMonth();
        // The day is clamped to the month length, so 31 in a 30-day month becomes 30, and February
        // 29 becomes February 28 in a common year.
        int monthLength = AndroidCompat.firstOfMonth(year, monthValue).lengthOfMonth();
        LocalDate candidate = LocalDate.of(
                year,
                monthValue,
                Math.min(dayOfMonth, monthLength)
        );
        if (!candidate.isBefore(reference)) {
            return candidate;
        }
        // One extra year is enough, because any date in reference year + 1 is after reference.
        int nextYear = reference.getYear() + 1;
        int nextMonth = original.getMonthValue();
        int nextDay = original.getDayOfMonth();
        int nextMonthLength = AndroidCompat.firstOfMonth(nextYear, nextMonth).lengthOfMonth();
        LocalDate nextCandidate = LocalDate.of(
                nextYear,
                nextMonth,
                Math.min(nextDay, nextMonthLength)
        );
        return nextCandidate;
    }
}
