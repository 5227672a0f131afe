package app.widget2;

import java.util.List;
import kotlin.enums.EnumEntriesKt;

/**
 * The 21 widget kinds, in the order WidgetRegistry registers them, except that the three energy
 * kinds stand at ordinals 9, 10 and 11, where OverlayLayoutTask's switch reads them. key is the
 * lower snake-case string stored in instance_entries.kind and exchanged with the Dart side.
 */
public enum WidgetKind {
    TODAY_PLAN_CHECKIN,
    TODAY_HABIT_CHECKIN,
    MY_SCHEDULE,
    MY_HABIT,
    MY_TODO_LIST,
    MY_GOAL_LIST,
    PLANNING_MATRIX,
    COUNTDOWN_DAY,
    MOOD,
    DAILY_MINDFULNESS,
    INTROVERT_MOMENT,
    UNIVERSE_MESSAGE,
    TODAY_FOCUS_DURATION,
    LUNA_DECORATION,
    LUNA_WINNING,
    WEEKLY_PLAN_CHECKIN,
    WEEKLY_HABIT_CHECKIN,
    TOMATO_FOCUS,
    WEEKLY_PLAN_VIEW,
    MONTHLY_PLAN_VIEW,
    LARGE_QUICK_ENTRY;

    public static final List<WidgetKind> ENTRIES = EnumEntriesKt.enumEntries(values());

    public final String key;

    WidgetKind() {
        this.key = name().toLowerCase(java.util.Locale.ROOT);
    }
}
