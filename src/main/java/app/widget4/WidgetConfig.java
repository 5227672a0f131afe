/*
 * Describes one widget by its numeric id. The constructor maps ids 1 to 20 to a WidgetKind and any
 * other id, 0 included, to COUNTDOWN_DAY. createFactory turns the same id into the object that
 * builds that widget's content, and getType returns the stored kind, which WidgetRegistry uses as
 * its map key. createFactory switches on id rather than on type, so the two switches must stay in
 * step when an id is added or renumbered.
 */
package app.widget4;

import kotlin.collections.SetsKt;

import common.ComparatorUtils;

import app.data.HomeDataRepository;

import app.widget2.AndroidCompat;
import app.widget2.Countdown;
import app.widget2.GoalList;
import app.widget2.JsonList;
import app.widget2.PlanningMatrix;
import app.widget2.WidgetKind;
import app.widget2.WidgetSize;

import java.time.LocalDate;
import java.util.Locale;

public final class WidgetConfig {
    /**
     * Selects both the kind in the constructor and the factory in createFactory; no range check is
     * made, so any int is accepted.
     */
    public final int id;
    public final WidgetKind type;

    /**
     * Example: new WidgetConfig(7) gets MOOD, while new WidgetConfig(0) or new WidgetConfig(21)
     * falls to the default branch and gets COUNTDOWN_DAY.
     */
    public WidgetConfig(int id) {
        this.id = id;
        // Only type is stored; the size arrays passed to SetsKt.setOf are not kept on this object.
        switch (id) {
            case 1 -> {
                type = WidgetKind.DAILY_MINDFULNESS;
                SetsKt.setOf(new WidgetSize[]{WidgetSize.SMALL, WidgetSize.LARGE});
            }
            case 2 -> {
                type = WidgetKind.INTROVERT_MOMENT;
                SetsKt.setOf(new WidgetSize[]{WidgetSize.SMALL, WidgetSize.LARGE});
            }
            case 3 -> {
                type = WidgetKind.LARGE_QUICK_ENTRY;
                SetsKt.setOf(WidgetSize.LARGE);
            }
            case 4 -> {
                type = WidgetKind.LUNA_DECORATION;
                SetsKt.setOf(new WidgetSize[]{WidgetSize.SMALL, WidgetSize.LARGE});
            }
            case 5 -> {
                type = WidgetKind.LUNA_WINNING;
                SetsKt.setOf(new WidgetSize[]{WidgetSize.SMALL, WidgetSize.LARGE});
            }
            case 6 -> {
                type = WidgetKind.MONTHLY_PLAN_VIEW;
                SetsKt.setOf(new WidgetSize[]{WidgetSize.WIDE, WidgetSize.LARGE});
            }
            case 7 -> {
                type = WidgetKind.MOOD;
                SetsKt.setOf(WidgetSize.SMALL);
            }
            case 8 -> {
                type = WidgetKind.MY_GOAL_LIST;
                SetsKt.setOf(new WidgetSize[]{WidgetSize.LARGE, WidgetSize.WIDE});
            }
            case 9 -> {
                type = WidgetKind.MY_HABIT;
                SetsKt.setOf(WidgetSize.LARGE);
            }
            case 10 -> {
                type = WidgetKind.MY_SCHEDULE;
                SetsKt.setOf(WidgetSize.LARGE);
            }
            case 11 -> {
                type = WidgetKind.MY_TODO_LIST;
                SetsKt.setOf(new WidgetSize[]{WidgetSize.LARGE, WidgetSize.WIDE});
            }
            case 12 -> {
                type = WidgetKind.PLANNING_MATRIX;
                SetsKt.setOf(WidgetSize.LARGE);
            }
            case 13 -> {
                type = WidgetKind.TODAY_FOCUS_DURATION;
                SetsKt.setOf(WidgetSize.SMALL);
            }
            case 14 -> {
                type = WidgetKind.TODAY_HABIT_CHECKIN;
                SetsKt.setOf(new WidgetSize[]{WidgetSize.SMALL, WidgetSize.MEDIUM});
            }
            case 15 -> {
                type = WidgetKind.TODAY_PLAN_CHECKIN;
                SetsKt.setOf(new WidgetSize[]{WidgetSize.SMALL, WidgetSize.MEDIUM});
            }
            case 16 -> {
                type = WidgetKind.TOMATO_FOCUS;
                SetsKt.setOf(new WidgetSize[]{WidgetSize.WIDE, WidgetSize.LARGE});
            }
            case 17 -> {
                type = WidgetKind.UNIVERSE_MESSAGE;
                SetsKt.setOf(new WidgetSize[]{WidgetSize.SMALL, WidgetSize.LARGE});
            }
            case 18 -> {
                type = WidgetKind.WEEKLY_HABIT_CHECKIN;
                SetsKt.setOf(new WidgetSize[]{WidgetSize.WIDE, WidgetSize.LARGE});
            }
            case 19 -> {
                type = WidgetKind.WEEKLY_PLAN_CHECKIN;
                SetsKt.setOf(new WidgetSize[]{WidgetSize.WIDE, WidgetSize.LARGE});
            }
            case 20 -> {
                type = WidgetKind.WEEKLY_PLAN_VIEW;
                SetsKt.setOf(new WidgetSize[]{WidgetSize.WIDE, WidgetSize.LARGE});
            }
            // Also reached by id 0, which WidgetRegistry registers, so that config's kind is
            // COUNTDOWN_DAY.
            default -> {
                type = WidgetKind.COUNTDOWN_DAY;
                SetsKt.setOf(WidgetSize.SMALL);
            }
        }
    }

    /**
     * Returns a content factory chosen by id: an empty scope, a daily scope, a JsonList, a
     * GoalList, a PlanningMatrix or a Countdown, each built from the kind stored at construction
     * except the Countdown.
     */
    public final ComparatorUtils createFactory(HomeDataRepository repo) {
        int id = this.id;
        // Throws NullPointerException when repo is null, before any factory is built.
        repo.getClass();

        switch (id) {
            // Id 0 gets a Countdown, whereas an out-of-range id, whose kind is also COUNTDOWN_DAY,
            // falls to the default branch and gets a JsonList instead.
            case 0 -> {
                return new Countdown(0);
            }
            // Ids 1 to 5 and 17 each get an empty scope keyed by their own kind.
            case 1 -> {
                return HomeDataRepository.createEmptyScope(this.type);
            }
            case 2 -> {
                return HomeDataRepository.createEmptyScope(this.type);
            }
            case 3 -> {
                return HomeDataRepository.createEmptyScope(this.type);
            }
            case 4 -> {
                return HomeDataRepository.createEmptyScope(this.type);
            }
            case 5 -> {
                return HomeDataRepository.createEmptyScope(this.type);
            }
            case 6 -> {
                // getClass acts as a null check; type is an enum constant assigned in every
                // constructor branch.
                WidgetKind cfg = this.type;
                cfg.getClass();
                // Ids 6, 16, 18, 19 and 20 each get a JsonList built from their kind.
                return new JsonList(cfg);
            }
            case 7 -> {
                // MOOD equals this.type here, since the constructor maps id 7 to MOOD; the same
                // holds for id 13 and TODAY_FOCUS_DURATION.
                return HomeDataRepository.createEmptyScope(WidgetKind.MOOD);
            }
            case 8 -> {
                WidgetKind cfg = this.type;
                cfg.getClass();
                // The first GoalList argument is what tells id 8 (1) apart from id 11 (2), besides
                // their kinds.
                return new GoalList(1, cfg);
            }
            case 9 -> {
                // Ids 9, 10, 14 and 15 each get a daily scope for their kind.
                return HomeDataRepository.createDailyScope(this.type);
            }
            case 10 -> {
                return HomeDataRepository.createDailyScope(this.type);
            }
            case 11 -> {
                WidgetKind cfg = this.type;
                cfg.getClass();
                return new GoalList(2, cfg);
            }
            case 12 -> {
                WidgetKind cfg = this.type;
                cfg.getClass();
                // The date comes from the system clock and default time zone on every call and is
                // formatted with the Chinese date formatter, so a factory built after midnight
                // carries the new day.
                LocalDate today = LocalDate.now();
                Locale locale = Locale.CHINA;
                String todayString = today.format(AndroidCompat.chineseDateFormatter());
                todayString.getClass();
                return new PlanningMatrix(cfg, todayString);
            }
            case 13 -> {
                return HomeDataRepository.createEmptyScope(WidgetKind.TODAY_FOCUS_DURATION);
            }
            case 14 -> {
                return HomeDataRepository.createDailyScope(this.type);
            }
            case 15 -> {
                return HomeDataRepository.createDailyScope(this.type);
            }
            case 16 -> {
                WidgetKind cfg = this.type;
                cfg.getClass();
                return new JsonList(cfg);
            }
            case 17 -> {
                return HomeDataRepository.createEmptyScope(this.type);
            }
            case 18 -> {
                WidgetKind cfg = this.type;
                cfg.getClass();
                return new JsonList(cfg);
            }
            case 19 -> {
                WidgetKind cfg = this.type;
                cfg.getClass();
                return new JsonList(cfg);
            }
            default -> {
                WidgetKind cfg = this.type;
                cfg.getClass();
                return new JsonList(cfg);
            }
        }
    }

    /**
     * Every branch returns the stored kind, so the result is whatever the constructor chose for
     * this id, e.g. MOOD for 7.
     */
    public final WidgetKind getType() {
        switch (this.id) {
            case 0 -> {
                return this.type;
            }
            case 1 -> {
                return this.type;
            }
            case 2 -> {
                return this.type;
            }
            case 3 -> {
                return this.type;
            }
            case 4 -> {
                return this.type;
            }
            case 5 -> {
                return this.type;
            }
            case 6 -> {
                return this.type;
            }
            case 7 -> {
                return this.type;
            }
            case 8 -> {
                return this.type;
            }
            case 9 -> {
                return this.type;
            }
            case 10 -> {
                return this.type;
            }
            case 11 -> {
                return this.type;
            }
            case 12 -> {
                return this.type;
            }
            case 13 -> {
                return this.type;
            }
            case 14 -> {
                return this.type;
            }
            case 15 -> {
                return this.type;
            }
            case 16 -> {
                return this.type;
            }
            case 17 -> {
                return this.type;
            }
            case 18 -> {
                return this.type;
            }
            case 19 -> {
                return this.type;
            }
            default -> {
                return this.type;
            }
        }
    }
}
