package app.data;

import app.widget2.WidgetKind;
import java.util.Set;

public abstract class PlanViewTypes {
    /**
     * Holds the five WidgetKind values passed to SetsKt.setOf, built once at class load.
     */
    public static final Set planViewKinds = kotlin.collections.SetsKt.setOf(new WidgetKind[]{WidgetKind.WEEKLY_PLAN_CHECKIN, WidgetKind.WEEKLY_HABIT_CHECKIN, WidgetKind.TOMATO_FOCUS, WidgetKind.WEEKLY_PLAN_VIEW, WidgetKind.MONTHLY_PLAN_VIEW});
}
