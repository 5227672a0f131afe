/*
 * Static one-line helpers that set or clear fields on BitmapFactory.Options, create an
 * AudioFocusRequest.Builder, and build, format or measure java.time dates. None of them keeps
 * state or adds checks beyond the call it wraps.
 */
package app.widget2;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.AudioFocusRequest;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.Temporal;
import java.util.Locale;

/** Thin wrappers around platform and java.time calls. */
public abstract class AndroidCompat {

    public static void clearOutConfig(BitmapFactory.Options options) {
        options.outConfig = null;
    }

    public static void clearOutColorSpace(BitmapFactory.Options options) {
        options.outColorSpace = null;
    }

    public static void clearPreferredColorSpace(BitmapFactory.Options options) {
        options.inPreferredColorSpace = null;
    }

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static AudioFocusRequest.Builder audioFocusBuilder(int gainType) {
        return new AudioFocusRequest.Builder(gainType);
    }

    public static String formatIsoDate(LocalDate ld) {
        return ld.format(DateTimeFormatter.ISO_LOCAL_DATE);
    }

    public static LocalDate firstOfMonth(int year, int month) {
        // Day 1 exists in every month, so this throws only when month is outside 1 to 12 or the
        // year is out of range. LunarDateUtils uses the result only to read lengthOfMonth.
        return LocalDate.of(year, month, 1);
    }

    public static DateTimeFormatter chineseDateFormatter() {
        return DateTimeFormatter.ofPattern("uuuu年MM月dd日", Locale.CHINA);
    }

    public static long daysBetween(Temporal start, Temporal end) {
        // The count is negative when end is earlier than start. For example, 2024-03-10 to
        // 2024-03-07 gives -3.
        return ChronoUnit.DAYS.between(start, end);
    }
}
