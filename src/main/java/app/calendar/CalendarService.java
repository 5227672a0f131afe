/*
 * Writes the user's plans into the device calendar through CalendarContract and removes them
 * again, answering each call with a JSON string; the other role, kind 12, answers a pending push
 * registration. addCalendarEvent checks permission, validates the JSON, finds or creates a
 * writable calendar, inserts the event and then its reminders. The three delete methods find rows
 * by the package name and batch URI stamped on every inserted event. The calendar methods need
 * only the context, while the push callbacks call reply, which only the second constructor sets.
 */
package app.calendar;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import app.lockmode.CloudPushHelper;
import app.lockmode.ResultForwarder;

import com.alibaba.sdk.android.push.CommonCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Merged class, picked by kind. Kind 10 writes the user's plans into the phone's calendar for the
 * calendar channel and removes them again; kind 12 is the push registration callback, which answers
 * the pending initPush call.
 *
 * Every event this program writes carries its package in customAppPackage and its batch in
 * customAppUri, so a batch, or everything the program wrote, can be found again without touching
 * the user's own events.
 */
public final class CalendarService implements CommonCallback {
    /**
     * Every batch URI starts with this prefix, which lets clearSyncedEvents match all batches at
     * once with a LIKE on the prefix plus %.
     */
    private static final String BATCH_URI_PREFIX = "calendar-sync://batch/";
    /**
     * Account name, calendar name, display name and owner of the local calendar that
     * findWritableCalendar creates when no usable calendar exists.
     */
    private static final String LOCAL_ACCOUNT = "plans";

    public final int kind;
    public final Context context;
    public final Activity activity;
    /**
     * Null after the activity constructor, so an instance built that way must not be handed out as
     * a push callback: onSuccess and onFailed both call it.
     */
    public final ResultForwarder reply;
    /** The shrinker merged media3's WakeLockManager here too: the wake lock it holds. */
    public Object wakeLock;

    /**
     * Calendar role: the application context of the activity serves for permission checks, the
     * content resolver and the package name.
     */
    public CalendarService(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.reply = null;
    }

    /**
     * Push role: there is no activity, the application itself is the context, and reply receives
     * the registration outcome.
     */
    public CalendarService(int kind, Application application, ResultForwarder reply) {
        this.kind = kind;
        this.activity = null;
        this.context = application;
        this.reply = reply;
    }

    /**
     * media3's role in this merged class: a new track selection taken over by the player. The
     * program never plays media through it, so nothing is kept.
     */
    public static void mergeSelections(Object current, Object selection) {
    }

    // --- kind 12: push registration ---

    @Override
    public void onSuccess(String response) {
        // The registration response text is ignored; success is judged by the device id alone, so
        // an empty id reports failure with a message and a non-empty one reports success with no
        // message.
        String deviceId = CloudPushHelper.fetchDeviceId();
        reply.invoke(deviceId.length() > 0, deviceId, deviceId.length() == 0 ? "deviceId 为空" : null);
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
        // Prefers the error message and falls back to the code when the message is null or empty,
        // so a code of 1001 with an empty message reports 1001.
        String message = errorMessage == null || errorMessage.isEmpty() ? errorCode : errorMessage;
        reply.invoke(false, null, message);
    }

    // --- kind 10: calendar ---

    private boolean hasCalendarPermission() {
        // Both read and write must be granted; with either one missing, every calendar method
        // returns a permission failure before touching the resolver.
        return context.checkSelfPermission("android.permission.READ_CALENDAR") == PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission("android.permission.WRITE_CALENDAR") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The shared failure answer; deleteEventsByBatchId and clearSyncedEvents parse it back into a
     * JSONObject to add deletedCount 0.
     */
    private static String failure(String errorCode, String message) throws JSONException {
        return new JSONObject().put("success", false).put("message", message).put("errorCode", errorCode).toString();
    }

    /**
     * Uri.encode makes the batch id safe inside the URI, and the same id always yields the same
     * text, which is what the exact-match deletes rely on; a batch id with a space, for example,
     * stores it as %20.
     */
    private static String batchUri(String batchId) {
        return BATCH_URI_PREFIX + Uri.encode(batchId);
    }

    /**
     * Adds one event from the Dart side's JSON: batchId, title, startTime and endTime (epoch ms),
     * and optionally description, location, allDay, timeZone, rrule (RFC 5545, e.g.
     * "FREQ=WEEKLY;BYDAY=MO") and reminderMinutes (a number or a list). Answers
     * {"success":true,"eventId":…,"batchId":…} or a failure with message and errorCode.
     */
    public final String addCalendarEvent(String params) throws JSONException {
        // Permission is checked before the JSON is parsed, so a denied call reports
        // PERMISSION_DENIED even when the params are malformed.
        if (!hasCalendarPermission()) {
            return failure("PERMISSION_DENIED", "未授予日历权限");
        }
        JSONObject json;
        try {
            json = new JSONObject(params);
        } catch (JSONException e) {
            return failure("INVALID_PARAMS", "参数格式错误");
        }
        // Missing keys become empty strings, which the check below rejects; optLong gives -1 for a
        // missing or non-numeric startTime, which the start < 0 test also rejects.
        String batchId = json.optString("batchId", "").trim();
        String title = json.optString("title", "").trim();
        long start = json.optLong("startTime", -1L);
        long end = json.optLong("endTime", -1L);
        if (batchId.isEmpty() || title.isEmpty() || start < 0L) {
            return failure("INVALID_PARAMS", "缺少 batchId、title 或 startTime");
        }
        boolean allDay = json.optBoolean("allDay", false);
        String rrule = json.optString("rrule", "").trim();
        String zone = json.optString("timeZone", "").trim();
        TimeZone timeZone = zone.isEmpty() ? TimeZone.getDefault() : TimeZone.getTimeZone(zone);
        // A missing end, read as -1, or any end before the start is replaced by one day for
        // all-day events and one hour otherwise: start 1,000,000 with no end gives end 4,600,000.
        if (end < start) {
            end = allDay ? start + 86_400_000L : start + 3_600_000L;
        }
        if (allDay) {
            // All-day events are stored at UTC midnight of their local dates.
            start = utcMidnight(start, timeZone);
            // The end is kept at least one day after the start, so an all-day event ending on its
            // own start date still spans a full day; the zone then becomes UTC to match the stored
            // times.
            end = Math.max(utcMidnight(end, timeZone), start + 86_400_000L);
            timeZone = TimeZone.getTimeZone("UTC");
        }

        ContentResolver resolver = context.getContentResolver();
        // A negative id means no writable calendar was found and creating the local one also
        // failed.
        long calendarId = findWritableCalendar(resolver);
        if (calendarId < 0L) {
            return failure("NO_CALENDAR", "没有可写入的日历");
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DESCRIPTION, json.optString("description", ""));
        values.put(CalendarContract.Events.EVENT_LOCATION, json.optString("location", ""));
        values.put(CalendarContract.Events.DTSTART, start);
        values.put(CalendarContract.Events.ALL_DAY, allDay ? 1 : 0);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());
        // A one-off event stores DTEND; a repeating one stores RRULE and DURATION instead, with no
        // DTEND.
        if (rrule.isEmpty()) {
            values.put(CalendarContract.Events.DTEND, end);
        } else {
            // A repeating event has a duration instead of an end.
            values.put(CalendarContract.Events.RRULE, rrule);
            // The duration is written in RFC 5545 form: whole days, at least one, for all-day
            // events, otherwise seconds. A 90-minute event gives P5400S, a 172,800,000 ms all-day
            // span gives P2D, and a negative span is clamped to zero.
            long seconds = Math.max((end - start) / 1000L, 0L);
            values.put(CalendarContract.Events.DURATION, allDay ? "P" + Math.max(seconds / 86400L, 1L) + "D" : "P" + seconds + "S");
        }
        // These two columns mark the row as this program's and name its batch; every delete and
        // the occurrence query filter on both together.
        values.put(CalendarContract.Events.CUSTOM_APP_PACKAGE, context.getPackageName());
        values.put(CalendarContract.Events.CUSTOM_APP_URI, batchUri(batchId));
        // Reminders need the new event id, so they are inserted only after the event row has been
        // written.
        Uri inserted = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
        if (inserted == null) {
            return failure("INSERT_FAILED", "写入日历失败");
        }
        long eventId = ContentUris.parseId(inserted);

        // reminderMinutes may be a list, a single number or absent. List entries that are not
        // numbers become -1 and, like any negative value, are skipped below. Each reminder
        // insert's result is not checked and does not change the answer.
        List<Integer> reminders = new ArrayList<>();
        Object reminderValue = json.opt("reminderMinutes");
        if (reminderValue instanceof JSONArray) {
            JSONArray array = (JSONArray) reminderValue;
            for (int i = 0; i < array.length(); i++) {
                reminders.add(array.optInt(i, -1));
            }
        } else if (reminderValue instanceof Number) {
            reminders.add(((Number) reminderValue).intValue());
        }
        for (int minutes : reminders) {
            if (minutes < 0) continue;
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
            reminder.put(CalendarContract.Reminders.MINUTES, minutes);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        }
        // eventId comes from the inserted row's URI, and batchId is echoed back trimmed, as it was
        // stored.
        return new JSONObject().put("success", true).put("eventId", eventId).put("batchId", batchId).toString();
    }

    /** Removes every event of a batch; answers {"success":true,"deletedCount":n}. */
    public final String deleteEventsByBatchId(String batchId) throws JSONException {
        if (!hasCalendarPermission()) {
            return new JSONObject(failure("PERMISSION_DENIED", "未授予日历权限")).put("deletedCount", 0).toString();
        }
        // A null or blank batchId is rejected with the same answer shape as a permission failure,
        // including deletedCount 0.
        if (batchId == null || batchId.trim().isEmpty()) {
            return new JSONObject(failure("INVALID_PARAMS", "batchId 为空")).put("deletedCount", 0).toString();
        }
        // Only rows carrying this package and exactly this batch URI are deleted, so other batches
        // and the user's own events stay. The id is trimmed here as in addCalendarEvent, so both
        // build the same URI.
        int deleted = context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                CalendarContract.Events.CUSTOM_APP_PACKAGE + "=? AND " + CalendarContract.Events.CUSTOM_APP_URI + "=?",
                new String[]{context.getPackageName(), batchUri(batchId.trim())});
        return new JSONObject().put("success", true).put("deletedCount", deleted).toString();
    }

    /**
     * Removes one date (yyyyMMdd or yyyy-MM-dd) from a batch: a repeating event gets that date added
     * to its exception dates and keeps the others; a one-off event on that date is deleted.
     */
    public final String deleteOccurrence(String batchId, String dateYmd) throws JSONException {
        // Unlike the other methods, these early failures carry only success and message, with no
        // errorCode and no deletedCount.
        if (!hasCalendarPermission()) {
            return new JSONObject().put("success", false).put("message", "未授予日历权限").toString();
        }
        // Dashes are dropped first, so both accepted date forms become eight digits; any other
        // input fails the pattern check.
        String digits = dateYmd == null ? "" : dateYmd.replace("-", "").trim();
        if (batchId == null || batchId.trim().isEmpty() || !digits.matches("\\d{8}")) {
            return new JSONObject().put("success", false).put("message", "batchId 或日期无效").toString();
        }
        // The month is kept 1-based here and made 0-based only when it is handed to Calendar.
        int year = Integer.parseInt(digits.substring(0, 4));
        int month = Integer.parseInt(digits.substring(4, 6));
        int day = Integer.parseInt(digits.substring(6, 8));

        ContentResolver resolver = context.getContentResolver();
        String[] projection = {CalendarContract.Events._ID, CalendarContract.Events.DTSTART, CalendarContract.Events.RRULE,
                CalendarContract.Events.EXDATE, CalendarContract.Events.ALL_DAY, CalendarContract.Events.EVENT_TIMEZONE};
        int changed = 0;
        Cursor cursor = resolver.query(CalendarContract.Events.CONTENT_URI, projection,
                CalendarContract.Events.CUSTOM_APP_PACKAGE + "=? AND " + CalendarContract.Events.CUSTOM_APP_URI + "=?",
                new String[]{context.getPackageName(), batchUri(batchId.trim())}, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    long dtstart = cursor.getLong(1);
                    String rrule = cursor.getString(2);
                    String exdate = cursor.getString(3);
                    boolean allDay = cursor.getInt(4) == 1;
                    String zone = cursor.getString(5);
                    // All-day events were stored at UTC midnight, so they are read in UTC; other
                    // events use their stored zone, or the device zone when none is stored.
                    TimeZone timeZone = allDay ? TimeZone.getTimeZone("UTC")
                            : zone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(zone);
                    // The occurrence on that date starts at the event's own time of day.
                    Calendar occurrence = Calendar.getInstance(timeZone);
                    occurrence.setTimeInMillis(dtstart);
                    // first keeps the series start, which is used to match one-off events by date,
                    // before occurrence is moved to the requested date at the same time of day.
                    Calendar first = (Calendar) occurrence.clone();
                    occurrence.set(year, month - 1, day);
                    Uri eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);
                    // A one-off event is deleted only when its start falls on the requested date;
                    // other one-off events of the batch are left alone.
                    if (rrule == null || rrule.isEmpty()) {
                        if (first.get(Calendar.YEAR) == year && first.get(Calendar.MONTH) == month - 1
                                && first.get(Calendar.DAY_OF_MONTH) == day) {
                            changed += resolver.delete(eventUri, null, null);
                        }
                        continue;
                    }
                    // A date before the series begins has no occurrence to exclude, so the event
                    // is left unchanged.
                    if (occurrence.getTimeInMillis() < dtstart) {
                        continue;
                    }
                    // The exclusion stamp is the occurrence's start instant written in UTC: an
                    // event at 09:00 in a zone eight hours ahead of UTC gives T010000Z on the same
                    // date.
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String stamp = format.format(occurrence.getTime());
                    // A date that is already excluded is skipped, so repeating the call neither
                    // appends it twice nor counts it again.
                    if (exdate != null && exdate.contains(stamp)) {
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    // New stamps are appended to the existing comma-separated EXDATE list, and the
                    // list starts with the stamp when it is empty.
                    values.put(CalendarContract.Events.EXDATE, exdate == null || exdate.isEmpty() ? stamp : exdate + "," + stamp);
                    // changed adds updated series and deleted one-off rows together, and both are
                    // reported as deletedCount.
                    changed += resolver.update(eventUri, values, null, null);
                }
            } finally {
                cursor.close();
            }
        }
        return new JSONObject().put("success", true).put("deletedCount", changed).toString();
    }

    /** Removes every event this program wrote, whatever its batch; answers {"success":true,"deletedCount":n}. */
    public final String clearSyncedEvents() throws JSONException {
        if (!hasCalendarPermission()) {
            return new JSONObject(failure("PERMISSION_DENIED", "未授予日历权限")).put("deletedCount", 0).toString();
        }
        // LIKE on the prefix plus % matches every batch, but still only rows carrying this
        // package, so the user's own events and events written by other programs stay.
        int deleted = context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                CalendarContract.Events.CUSTOM_APP_PACKAGE + "=? AND " + CalendarContract.Events.CUSTOM_APP_URI + " LIKE ?",
                new String[]{context.getPackageName(), BATCH_URI_PREFIX + "%"});
        return new JSONObject().put("success", true).put("deletedCount", deleted).toString();
    }

    /**
     * Takes the calendar date of millis as seen in zone and returns UTC midnight of that date. At
     * 23:30 local time in a zone eight hours ahead of UTC (15:30 UTC), the result is midnight of
     * the local date. clear() drops every time field, so the result is exactly midnight.
     */
    private static long utcMidnight(long millis, TimeZone zone) {
        Calendar local = Calendar.getInstance(zone);
        local.setTimeInMillis(millis);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis();
    }

    /**
     * The user's primary visible calendar that takes new events; with none, a local calendar of this
     * program is created (as a sync adapter may for its own local account).
     */
    private long findWritableCalendar(ContentResolver resolver) {
        String[] projection = {CalendarContract.Calendars._ID, CalendarContract.Calendars.IS_PRIMARY};
        long found = -1L;
        // Only visible calendars with at least contributor access are considered; rows with a
        // lower access level are never returned.
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, projection,
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + ">=? AND " + CalendarContract.Calendars.VISIBLE + "=1",
                new String[]{String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)}, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // The first row is kept as a fallback; the first primary row replaces it and
                    // ends the search, so a primary calendar always wins when one exists.
                    if (found < 0L || cursor.getInt(1) == 1) {
                        found = cursor.getLong(0);
                        if (cursor.getInt(1) == 1) break;
                    }
                }
            } finally {
                cursor.close();
            }
        }
        if (found >= 0L) {
            return found;
        }
        // Inserting a calendar needs the sync-adapter caller flag with the account name and type
        // on the URI; ACCOUNT_TYPE_LOCAL makes a calendar that no account syncs.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, LOCAL_ACCOUNT)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, LOCAL_ACCOUNT);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.NAME, LOCAL_ACCOUNT);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, LOCAL_ACCOUNT);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, LOCAL_ACCOUNT);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        Uri created = resolver.insert(uri, values);
        // A failed insert returns -1, which addCalendarEvent reports as NO_CALENDAR.
        return created == null ? -1L : ContentUris.parseId(created);
    }
}
