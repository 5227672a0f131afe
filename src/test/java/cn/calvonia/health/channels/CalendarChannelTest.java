/*
 * Exercises the program's calendar channel against Robolectric's calendar content provider: events
 * go in through the channel and are then counted or read straight from the ContentResolver to see
 * what was stored. startGranted grants both calendar permissions before starting the activity, and
 * call parses the JSON string the channel answers with. The tests cover adding and deleting a
 * batch, bad parameters, excluding one occurrence of a repeating event, clearing only the events
 * the channel added, and the permission check with its settings screen.
 */
package cn.calvonia.health.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.provider.CalendarContract;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarChannelTest {
    private static final String CALENDAR = "cn.calvonia/calendar";
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86_400_000L;
    /**
     * A fixed UTC midnight in epoch milliseconds, so the occurrence times below are known exactly.
     */
    private static final long START = 1_767_225_600_000L; // 2026-01-01T00:00Z

    private static Activity startGranted() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR");
        return Channels.start(null);
    }

    private static JSONObject call(String method, Map<String, Object> args) throws Exception {
        // These calendar methods answer a JSON string rather than a map, so the value is cast and
        // parsed; any other answer fails the cast.
        return new JSONObject((String) Channels.call(CALENDAR, method, args).value);
    }

    private static JSONObject add(String batchId, String title, long start, String rrule) throws Exception {
        // Each event lasts one hour (3,600,000 ms) and is pinned to UTC, so the expected exception
        // time below comes out in UTC.
        JSONObject event = new JSONObject().put("batchId", batchId).put("title", title)
                .put("startTime", start).put("endTime", start + 3_600_000L).put("timeZone", "UTC");
        if (rrule != null) event.put("rrule", rrule);
        return call("addCalendarEvent", Map.of("params", event.toString()));
    }

    /**
     * Queries the provider directly rather than through the channel, so the counts show what was
     * actually stored.
     */
    private static int count(String selection, String[] args) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(CalendarContract.Events.CONTENT_URI, null, selection, args, null)) {
            return c.getCount();
        }
    }

    @Test
    public void addsABatchAndDeletesIt() throws Exception {
        startGranted();
        assertTrue(add("b1", "Run", START, null).getBoolean("success"));
        assertTrue(add("b1", "Read", START + DAY, null).getBoolean("success"));
        // Both events carry batchId b1, so deleting that batch removes both and deletedCount is 2.
        assertEquals(2, count("title IN ('Run','Read')", null));
        JSONObject deleted = call("deleteCalendarEventsByBatchId", Map.of("batchId", "b1"));
        assertEquals(2, deleted.getInt("deletedCount"));
        assertEquals(0, count("title IN ('Run','Read')", null));
        // A params value that is not JSON still answers a JSON result, with success false and
        // errorCode INVALID_PARAMS, not a channel error.
        JSONObject bad = call("addCalendarEvent", Map.of("params", "not json"));
        assertFalse(bad.getBoolean("success"));
        assertEquals("INVALID_PARAMS", bad.getString("errorCode"));
    }

    @Test
    public void deletesOneOccurrenceOfARepeatingEvent() throws Exception {
        startGranted();
        // The series starts 8 hours after START, at 08:00 UTC; FREQ=DAILY with COUNT=5 makes five
        // occurrences on consecutive days.
        add("daily", "Stretch", START + 8 * 3_600_000L, "FREQ=DAILY;COUNT=5");
        // dateYmd names the third day of the series by calendar date alone; the program turns it
        // into that occurrence's start time.
        assertTrue(call("deleteCalendarEventOccurrence", Map.of("batchId", "daily", "dateYmd", "2026-01-03")).getBoolean("success"));
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.EXDATE, CalendarContract.Events.RRULE}, "title='Stretch'", null, null)) {
            assertTrue(c.moveToFirst());
            // The exception is the third occurrence's UTC start at 08:00, while the RRULE is left
            // untouched, so the rest of the series remains.
            assertEquals("20260103T080000Z", c.getString(0));
            assertEquals("FREQ=DAILY;COUNT=5", c.getString(1));
        }
    }

    @Test
    public void clearsOnlyTheProgramsEvents() throws Exception {
        startGranted();
        add("b2", "Plan", START, null);
        android.content.ContentValues mine = new android.content.ContentValues();
        // Inserted straight into the provider rather than through the channel, so it is an event
        // the program did not add.
        mine.put(CalendarContract.Events.CALENDAR_ID, 1);
        mine.put(CalendarContract.Events.TITLE, "Dentist");
        mine.put(CalendarContract.Events.DTSTART, START);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, mine);
        // Only the event added through the channel is deleted: deletedCount is 1 and the directly
        // inserted event remains.
        assertEquals(1, call("clearLunaSyncedCalendarEvents", null).getInt("deletedCount"));
        assertEquals(0, count("title='Plan'", null));
        assertEquals(1, count("title='Dentist'", null));
    }

    @Test
    public void checksAndOpensCalendarPermissions() {
        // Started without granting calendar permissions, so the first check answers false and the
        // second, after the grant, true.
        Activity activity = Channels.start(null);
        assertEquals(false, Channels.call(CALENDAR, "checkCalendarPermissions", null).value);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR");
        assertEquals(true, Channels.call(CALENDAR, "checkCalendarPermissions", null).value);
        // Unlike the methods above, this one answers a map, and it starts the app-details settings
        // screen from the activity.
        Map<?, ?> opened = (Map<?, ?>) Channels.call(CALENDAR, "openCalendarPermissionSettings", null).value;
        assertEquals(true, opened.get("success"));
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
