// Stand-in for the phone's calendar provider (authority com.android.calendar), which belongs to
// another program: keeps the calendars, events and reminders it is given in an in-memory SQLite
// database, with the CalendarContract columns the program reads and writes. Registered by the
// tests and the start command (Robolectric.setupContentProvider).
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

public class CalendarProvider2 extends ContentProvider {
    private static final int CALENDARS = 1;
    private static final int CALENDAR_ID = 2;
    private static final int EVENTS = 3;
    private static final int EVENT_ID = 4;
    private static final int REMINDERS = 5;
    private static final int REMINDER_ID = 6;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(CalendarContract.AUTHORITY, "calendars", CALENDARS);
        MATCHER.addURI(CalendarContract.AUTHORITY, "calendars/#", CALENDAR_ID);
        MATCHER.addURI(CalendarContract.AUTHORITY, "events", EVENTS);
        MATCHER.addURI(CalendarContract.AUTHORITY, "events/#", EVENT_ID);
        MATCHER.addURI(CalendarContract.AUTHORITY, "reminders", REMINDERS);
        MATCHER.addURI(CalendarContract.AUTHORITY, "reminders/#", REMINDER_ID);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The tables live in a fresh in-memory SQLite database, so each provider instance starts
        // empty and loses its rows when it goes away, whereas the platform calendar provider keeps
        // them in a database file across processes.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE Calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT,"
                + " account_type TEXT, name TEXT, calendar_displayName TEXT, calendar_color INTEGER,"
                + " calendar_access_level INTEGER, ownerAccount TEXT, visible INTEGER DEFAULT 1,"
                + " sync_events INTEGER DEFAULT 1, isPrimary INTEGER, calendar_timezone TEXT, deleted INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE Events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT,"
                + " description TEXT, eventLocation TEXT, dtstart INTEGER, dtend INTEGER, duration TEXT,"
                + " allDay INTEGER DEFAULT 0, rrule TEXT, rdate TEXT, exrule TEXT, exdate TEXT, eventTimezone TEXT,"
                + " eventEndTimezone TEXT, hasAlarm INTEGER DEFAULT 0, customAppPackage TEXT, customAppUri TEXT,"
                + " eventStatus INTEGER, availability INTEGER, deleted INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE Reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER,"
                + " minutes INTEGER, method INTEGER)");
        return true;
    }

    private static String table(int match) {
        switch (match) {
            case CALENDARS:
            case CALENDAR_ID:
                return "Calendars";
            case EVENTS:
            case EVENT_ID:
                return "Events";
            case REMINDERS:
            case REMINDER_ID:
                return "Reminders";
            default:
                return null;
        }
    }

    /** Narrows a selection to the row id of a uri ending in /#. */
    private static String withId(Uri uri, int match, String selection) {
        if (match != CALENDAR_ID && match != EVENT_ID && match != REMINDER_ID) return selection;
        String byId = "_id=" + ContentUris.parseId(uri);
        return selection == null || selection.isEmpty() ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        String table = table(match);
        if (table == null) throw new IllegalArgumentException("Unknown URI " + uri);
        return db.query(table, projection, withId(uri, match, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        if (match != CALENDARS && match != EVENTS && match != REMINDERS) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        ContentValues row = new ContentValues(values);
        if (match == EVENTS) {
            // The real provider refuses an event with no calendar or no start.
            if (!row.containsKey(CalendarContract.Events.CALENDAR_ID) || !row.containsKey(CalendarContract.Events.DTSTART)) {
                throw new IllegalArgumentException("calendar_id and dtstart are required");
            }
        }
        long id = db.insert(table(match), null, row);
        if (id < 0) return null;
        if (match == REMINDERS) {
            ContentValues alarm = new ContentValues();
            alarm.put(CalendarContract.Events.HAS_ALARM, 1);
            db.update("Events", alarm, "_id=?", new String[]{String.valueOf(row.getAsLong(CalendarContract.Reminders.EVENT_ID))});
        }
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        String table = table(match);
        if (table == null) throw new IllegalArgumentException("Unknown URI " + uri);
        return db.update(table, values, withId(uri, match, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        String table = table(match);
        if (table == null) throw new IllegalArgumentException("Unknown URI " + uri);
        String where = withId(uri, match, selection);
        if (match == EVENTS || match == EVENT_ID) {
            // Reminders go with their events, as in the real provider.
            db.delete("Reminders", "event_id IN (SELECT _id FROM Events" + (where == null ? "" : " WHERE " + where) + ")", selectionArgs);
        }
        return db.delete(table, where, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every uri in this stub, while the platform calendar provider answers MIME
        // types for its event and reminder uris.
        return null;
    }
}
