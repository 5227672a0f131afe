/*
 * Maps a widget kind and size to a WideWidgetMeta holding the frame's title text, default icon
 * path, root and row layouts, and title and icon sizes. Every result shares the same frame
 * background, root view id and center icon id. findMeta first turns the size into a large flag,
 * which picks both the 4x4 layout pair and the bigger text and icon sizes. The kind then picks the
 * title, icon and layout family, and meta adds the shared resource ids.
 */
package app.layout;

import app.widget.render.WideWidgetMeta;
import app.widget2.WidgetKind;
import app.widget2.WidgetSize;

import cn.calvonia.health.R;

/**
 * The framed list widgets (weekly check-ins, tomato focus, weekly and monthly plan views): for a
 * kind and size, the root layout, the row layout and the frame's title and default icon. They come
 * in WIDE (4x2) and LARGE (4x4); any other pair has no layout.
 */
public final class LayoutResolver {
    private LayoutResolver() {
    }

    /**
     * Returns null for a null argument, for any size other than WIDE or LARGE, and for any kind
     * outside the five cases, so callers must check the result for null.
     */
    public static WideWidgetMeta findMeta(WidgetKind kind, WidgetSize size) {
        if (kind == null || size == null) {
            return null;
        }
        boolean large;
        if (size == WidgetSize.WIDE) {
            large = false;
        } else if (size == WidgetSize.LARGE) {
            large = true;
        } else {
            return null;
        }
        // For example, LARGE gives an 18sp title and a 72dp icon, while WIDE gives 15sp and 55dp.
        float titleSp = large ? 18f : 15f;
        float iconDp = large ? 72f : 55f;
        switch (kind) {
            case WEEKLY_PLAN_CHECKIN:
                return meta("本周计划打卡", "uploads/plan_icons/work/06.png", large ? R.layout.weekly_checkin_4x4 : R.layout.weekly_checkin_4x2,
                        large ? R.layout.weekly_checkin_plan_list_item_4x4 : R.layout.weekly_checkin_plan_list_item_4x2, titleSp, iconDp);
            // Habit check-ins reuse the plan check-in root and row layouts, so only the title and
            // icon differ.
            case WEEKLY_HABIT_CHECKIN:
                return meta("本周习惯打卡", "uploads/plan_icons/exercise/21.png", large ? R.layout.weekly_checkin_4x4 : R.layout.weekly_checkin_4x2,
                        large ? R.layout.weekly_checkin_plan_list_item_4x4 : R.layout.weekly_checkin_plan_list_item_4x2, titleSp, iconDp);
            case TOMATO_FOCUS:
                return meta("番茄专注", "uploads/plan_icons/learn/09.png", large ? R.layout.tomatofocus_4x4 : R.layout.tomatofocus_4x2,
                        large ? R.layout.tomatofocus_list_item_4x4 : R.layout.tomatofocus_list_item_4x2, titleSp, iconDp);
            case WEEKLY_PLAN_VIEW:
                return meta("本周计划", "uploads/plan_icons/life/08.png", large ? R.layout.weekly_plan_view_4x4 : R.layout.weekly_plan_view_4x2,
                        large ? R.layout.weekly_plan_view_hour_row_4x4 : R.layout.weekly_plan_view_hour_row_4x2, titleSp, iconDp);
            case MONTHLY_PLAN_VIEW:
                return meta("本月计划", "uploads/plan_icons/life/30.png", large ? R.layout.monthly_plan_view_4x4 : R.layout.monthly_plan_view_4x2,
                        large ? R.layout.monthly_calendar_week_row_4x4 : R.layout.monthly_calendar_week_row_4x2, titleSp, iconDp);
            default:
                return null;
        }
    }

    private static WideWidgetMeta meta(String title, String icon, int rootLayout, int rowLayout, float titleSp, float iconDp) {
        return new WideWidgetMeta(title, icon, R.drawable.widget_frame_bg, rootLayout, rowLayout, R.id.widget_root, titleSp, iconDp, R.id.center_icon);
    }
}
