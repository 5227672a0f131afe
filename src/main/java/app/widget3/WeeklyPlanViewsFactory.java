/*
 * Supplies the rows of a scrollable week grid for a collection widget: one row per hour, seven day
 * columns, and up to sixteen text cells per column for the plans that overlap that hour. onCreate
 * and onDataSetChanged run the same refresh in the same order: resolve the widget size, read the
 * per-widget early-hours flag, compute this week's dates, request plan data, then parse rawPlans
 * into sorted PlanEntry objects. getViewAt filters those plans by day and hour, sizes the row to
 * its tallest vertical name and colours each cell. rawPlans is a public field that this class
 * reads but never assigns; requestPlans hands this factory to a WidgetTaskContinuation before
 * parsing.
 */
package app.widget3;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import app.widget.WidgetTaskContinuation;
import app.widget.render.PlanEntry;
import app.widget.render.WideWidgetMeta;
import app.widget2.JsonList;
import app.widget2.WidgetBootstrap;
import app.widget2.WidgetKind;
import app.widget2.WidgetSize;
import app.widget4.WidgetConfig;
import app.widget4.WidgetRegistry;

import cn.calvonia.health.R;

import util.TimeParser;
import app.layout.LayoutResolver;

import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WeeklyPlanViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    /**
     * The per-widget key appends the widget id and is read from the preferences file named after
     * the package.
     */
    private static final String PREF_PREFIX = "weekly_plan_view_show_early_";
    private static final int NUM_DAYS = 7;
    /**
     * Cell view ids looked up per day column; this also caps how many plans one cell column can
     * show.
     */
    private static final int CELLS_PER_DAY = 16;
    /**
     * Maximum characters shown in a cell, one character per line.
     */
    private static final int CELL_LINES = 4;
    /**
     * Base cell text sizes in sp: 8 for LARGE widgets, 7 for every other size.
     */
    private static final float TEXT_SP_3X2 = 7f;
    private static final float TEXT_SP_4X2 = 8f;
    private static final float CELL_MIN_HEIGHT_DP = 44f;

    public final Context context;
    public final int widgetId;
    public boolean showEarly;
    /**
     * Starts empty, so getViewAt works before any parse has run.
     */
    public List<PlanEntry> plans = kotlin.collections.CollectionsKt.emptyList();
    public WidgetSize widgetSize;
    /**
     * JSON array of plan objects; null or empty yields no plans.
     */
    public JSONArray rawPlans;
    /**
     * Local midnight of each day from Monday (index 0) to Sunday (index 6) of the current week.
     */
    public java.util.Date[] weekDates;

    // cell view IDs: [dayIndex][cellIndex]
    public final int[][] cellIds;
    /**
     * Rows with at least one plan start at 44dp; rows with none use the 16dp minimum.
     */
    public final float cellMinHeightDp = CELL_MIN_HEIGHT_DP;
    public final float minRowHeightDp = 16f;

    public WeeklyPlanViewsFactory(Context context, Intent intent) {
        this.context = context;
        // A missing extra yields INVALID_APPWIDGET_ID, which is 0 and skips the size lookup below.
        this.widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        WidgetSize ws = WidgetSize.WIDE;
        // Any exception during init or the size lookup is swallowed, leaving WIDE.
        try { if (widgetId != 0) { WidgetBootstrap.ensureInit(context); ws = (WidgetSize) ab.x_2.p(fa.h_2.a, new WidgetSizeCoroutine(widgetId, null)); } } catch (Exception ignored) {}
        widgetSize = ws;

        // Build cell ID arrays once: for [day][cell] -> view ID
        cellIds = new int[NUM_DAYS][CELLS_PER_DAY];
        for (int d = 0; d < NUM_DAYS; d++) {
            for (int c = 0; c < CELLS_PER_DAY; c++) {
                // The name is built from the 1-based day number and the cell index; getIdentifier
                // returns 0 when the package has no such id, and getViewAt skips zero ids.
                cellIds[d][c] = context.getResources().getIdentifier(
                        android.support.v4.media.session.g_2.e(d + 1, c, "day_", "_s"), "id", context.getPackageName());
            }
        }
    }

    @Override
    public void onCreate() {
        WidgetSize ws = WidgetSize.WIDE;
        try { if (widgetId != 0) { WidgetBootstrap.ensureInit(context); ws = (WidgetSize) ab.x_2.p(fa.h_2.a, new WidgetSizeCoroutine(widgetId, null)); } } catch (Exception ignored) {}
        widgetSize = ws;
        // Read on every refresh, so toggling the flag takes effect on the next data change.
        showEarly = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getBoolean(PREF_PREFIX + widgetId, false);
        // parsePlans matches plan dates against weekDates, so the dates must be computed first.
        computeWeekDates();
        requestPlans();
        // Parses whatever rawPlans holds at this moment.
        parsePlans();
    }

    /**
     * Repeats the onCreate refresh so a data change re-reads size, flag, dates and plans.
     */
    @Override public void onDataSetChanged() {
        WidgetSize ws = WidgetSize.WIDE;
        try { if (widgetId != 0) { WidgetBootstrap.ensureInit(context); ws = (WidgetSize) ab.x_2.p(fa.h_2.a, new WidgetSizeCoroutine(widgetId, null)); } } catch (Exception ignored) {}
        widgetSize = ws;
        showEarly = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getBoolean(PREF_PREFIX + widgetId, false);
        computeWeekDates();
        requestPlans();
        parsePlans();
    }

    @Override public void onDestroy() {}

    /**
     * 24 rows (00:00 to 23:00) when showEarly is set, otherwise 17 rows (07:00 to 23:00);
     * getViewAt applies the same offset.
     */
    @Override public int getCount() { return showEarly ? 24 : 17; }

    @Override
    public RemoteViews getViewAt(int position) {
        WideWidgetMeta meta = LayoutResolver.findMeta(WidgetKind.WEEKLY_PLAN_VIEW, widgetSize);
        // Falls back to the 4x2 row layout when LayoutResolver has no entry for this size.
        int rowLayoutId = meta != null ? meta.listItemLayoutId : R.layout.weekly_plan_view_hour_row_4x2;
        RemoteViews row = new RemoteViews(context.getPackageName(), rowLayoutId);

        // With showEarly off, position 0 maps to 07:00 and position 16 to 23:00.
        int hour = (showEarly ? 0 : 7) + position;

        // Hour label
        row.setTextViewText(R.id.hour_text, String.format(Locale.US, "%02d:00", hour));

        // Calculate row height based on widget size and content
        float rowDensity = context.getResources().getDisplayMetrics().density;
        float targetRowHeightDp = cellMinHeightDp;
        // At density 2.0 this gives 88px for rows with plans, 32px for empty rows and 4px of
        // vertical padding on each side.
        int minHeightPx = Math.max(1, (int) (targetRowHeightDp * rowDensity));
        int minEmptyHeightPx = Math.max(1, (int) (minRowHeightDp * rowDensity));
        int scrollVPadPx = Math.max(1, (int) (2f * rowDensity));
        int rowHeightPx = minEmptyHeightPx;

        // Collect plans grouped by day for this hour, then calculate row height
        List<PlanEntry>[] dayList = new List[NUM_DAYS];
        boolean hasAnyPlans = false;
        for (int d = 0; d < NUM_DAYS; d++) {
            dayList[d] = getPlansForDayAndHour(d, hour);
            if (!dayList[d].isEmpty()) hasAnyPlans = true;
        }
        // Only rows with a plan on some day grow to the 44dp minimum; the row takes the largest
        // height any day needs, so all seven columns share one height.
        if (hasAnyPlans) {
            rowHeightPx = minHeightPx;
            for (int d = 0; d < NUM_DAYS; d++) {
                if (!dayList[d].isEmpty()) {
                    rowHeightPx = Math.max(rowHeightPx, calcRowHeight(dayList[d],
                            widgetSize == WidgetSize.LARGE, context.getResources().getDisplayMetrics().density, targetRowHeightDp, 1f));
                }
            }
        }
        // Failures while adding these actions are ignored, leaving default height and padding.
        try {
            row.setInt(R.id.row_root, "setMinimumHeight", rowHeightPx);
            row.setInt(R.id.hour_text, "setMinimumHeight", rowHeightPx);
            row.setViewPadding(R.id.row_root, 0, scrollVPadPx, 0, scrollVPadPx);
        } catch (Throwable ignored) {}

        for (int d = 0; d < NUM_DAYS; d++) {
            List<PlanEntry> plansInCell = dayList[d];
            int[] idArr = cellIds[d];
            // Plans beyond the sixteen cell ids are not shown.
            int visCount = Math.min(idArr.length, plansInCell.size());
            // Font size: 8sp for LARGE, 7sp otherwise, reduced as more plans share the cell
            float baseTextSp = (widgetSize == WidgetSize.LARGE) ? TEXT_SP_4X2 : TEXT_SP_3X2;
            // A count of 0 is treated as 1; for example 3 plans in a LARGE widget give 8 - 1.5 =
            // 6.5sp.
            float cellTextSp = calcCellTextSp(baseTextSp, Math.max(1, visCount));

            for (int i = 0; i < idArr.length; i++) {
                if (idArr[i] == 0) continue;
                // Unused cells are hidden and blanked so that no earlier plan text stays visible
                // in them.
                if (i >= visCount) {
                    row.setViewVisibility(idArr[i], View.GONE);
                    row.setTextViewText(idArr[i], "");
                } else {
                    PlanEntry plan = plansInCell.get(i);
                    String name = plan.name;
                    boolean finished = plan.finished;
                    int parsedColor = plan.colorInt;
                    String cellText = verticalText(name, CELL_LINES);
                    row.setViewVisibility(idArr[i], View.VISIBLE);
                    row.setTextViewText(idArr[i], cellText);
                    // Auto text color based on luminance
                    int textColor;
                    if (finished) {
                        // Finished plans get grey text whatever their background.
                        textColor = 0xFF808080;
                    } else {
                        // Weighted brightness of the background, ignoring alpha: pure red
                        // 0xFFFF0000 gives 255*299/1000 = 76, below 140, so the text is white; the
                        // default grey 0xFFE3E3E3 gives 227, so the text is near-black.
                        int lum = (parsedColor >> 16 & 0xFF) * 299 + (parsedColor >> 8 & 0xFF) * 587 + (parsedColor & 0xFF) * 114;
                        textColor = (lum / 1000) < 140 ? Color.WHITE : 0xFF111111;
                    }
                    row.setTextColor(idArr[i], textColor);
                    // The size change is skipped if it throws, leaving the layout's own size.
                    try { row.setTextViewTextSize(idArr[i], TypedValue.COMPLEX_UNIT_SP, cellTextSp); } catch (Throwable ignored) {}
                    // API 31+: rounded cell background tinted with the plan color
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            row.setInt(idArr[i], "setBackgroundResource", R.drawable.weekly_plan_view_cell_bg);
                            row.setColorStateList(idArr[i], "setBackgroundTintList",
                                    ColorStateList.valueOf(parsedColor));
                        } else {
                            row.setInt(idArr[i], "setBackgroundColor", parsedColor);
                        }
                    } catch (Throwable t) {
                        // If either branch throws, a flat background colour is tried once more.
                        try { row.setInt(idArr[i], "setBackgroundColor", parsedColor); } catch (Throwable ignored) {}
                    }
                    // Finished: strikethrough
                    try {
                        // The full flag value is set every time, so an unfinished plan also clears
                        // any strike-through.
                        int paintFlags = Paint.ANTI_ALIAS_FLAG;
                        if (finished) paintFlags |= Paint.STRIKE_THRU_TEXT_FLAG;
                        row.setInt(idArr[i], "setPaintFlags", paintFlags);
                    } catch (Throwable ignored) {}
                }
            }
        }

        // An empty fill-in intent lets a click on the row use the list's pending intent template
        // without adding extras.
        row.setOnClickFillInIntent(R.id.row_root, new Intent());
        return row;
    }

    /**
     * Placeholder row with the same layout and a blank hour label.
     */
    @Override public RemoteViews getLoadingView() {
        WideWidgetMeta meta = LayoutResolver.findMeta(WidgetKind.WEEKLY_PLAN_VIEW, widgetSize);
        int rowLayoutId = meta != null ? meta.listItemLayoutId : R.layout.weekly_plan_view_hour_row_4x2;
        RemoteViews loadingView = new RemoteViews(context.getPackageName(), rowLayoutId);
        loadingView.setTextViewText(R.id.hour_text, "");
        return loadingView;
    }

    @Override public int getViewTypeCount() { return 1; }
    /**
     * Ids are position offsets from 57000; hasStableIds reports false, so they are not used to
     * track rows across refreshes.
     */
    @Override public long getItemId(int position) { return 57000L + position; }
    @Override public boolean hasStableIds() { return false; }

    public void computeWeekDates() {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        // Zeroing the time fields makes each stored date local midnight.
        cal.set(java.util.Calendar.HOUR_OF_DAY, 0);
        cal.set(java.util.Calendar.MINUTE, 0);
        cal.set(java.util.Calendar.SECOND, 0);
        cal.set(java.util.Calendar.MILLISECOND, 0);
        int dayOfWeek = cal.get(java.util.Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so (dow + 5) % 7 counts days since
        // Monday: Sunday gives 6, Monday 0 and Wednesday 2.
        int diff = (dayOfWeek + 5) % 7; // Monday = 0
        cal.add(java.util.Calendar.DAY_OF_MONTH, -diff);
        java.util.Date[] dates = new java.util.Date[NUM_DAYS];
        for (int i = 0; i < NUM_DAYS; i++) {
            dates[i] = cal.getTime();
            cal.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        weekDates = dates;
    }

    public void requestPlans() {
        WidgetBootstrap.ensureInit(context);
        // With no registered config, or a factory that is not a JsonList, nothing is requested and
        // rawPlans stays as it was.
        WidgetConfig config = WidgetRegistry.find(WidgetKind.WEEKLY_PLAN_VIEW);
        if (config != null) {
            Object factory = config.createFactory(WidgetBootstrap.getEngine());
            if (factory instanceof JsonList) {
                ab.x_2.q(new WidgetTaskContinuation((JsonList) factory, WeeklyPlanViewsFactory.this, null, 14));
            }
        }
    }

    public void parsePlans() {
        if (rawPlans == null || rawPlans.length() == 0) {
            plans = kotlin.collections.CollectionsKt.emptyList();
            return;
        }
        java.util.List<PlanEntry> list = new java.util.ArrayList<>();
        int len = rawPlans.length();
        for (int i = 0; i < len; i++) {
            JSONObject p = rawPlans.optJSONObject(i);
            // Entries that are not JSON objects are skipped.
            if (p == null) continue;
            String name = p.optString("name", "");
            String colorStr = p.optString("color", "");
            int finishedVal = p.optInt("finished", 0);
            String dateStr = p.optString("executiondate", "");
            String startStr = p.optString("time", "");
            String endStr = p.optString("time_end", "");

            // Parse execution date
            int dayIndex = -1;
            try {
                if (dateStr != null && dateStr.length() != 0 && weekDates != null) {
                    // Dates must match the pattern yyyy年MM月dd日; a parse failure is swallowed,
                    // leaving dayIndex at -1 so the plan is dropped.
                    java.util.Date d = new java.text.SimpleDateFormat("yyyy年MM月dd日", java.util.Locale.CHINA).parse(dateStr);
                    if (d != null) {
                        for (int di = 0; di < weekDates.length; di++) {
                            java.util.Calendar c1 = java.util.Calendar.getInstance();
                            c1.setTime(weekDates[di]);
                            java.util.Calendar c2 = java.util.Calendar.getInstance();
                            c2.setTime(d);
                            // Only year, month and day are compared, so any time of day in the
                            // parsed date is irrelevant.
                            if (c1.get(java.util.Calendar.YEAR) == c2.get(java.util.Calendar.YEAR) &&
                                c1.get(java.util.Calendar.MONTH) == c2.get(java.util.Calendar.MONTH) &&
                                c1.get(java.util.Calendar.DAY_OF_MONTH) == c2.get(java.util.Calendar.DAY_OF_MONTH)) {
                                dayIndex = di;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception ignored) {}

            // Plans dated outside the current Monday-to-Sunday week are dropped.
            if (dayIndex < 0 || dayIndex >= NUM_DAYS) continue;

            // Parse times as minutes of the day
            int startMin = TimeParser.parseMinutes(startStr);
            // A negative result from TimeParser drops the plan; a negative end defaults to one
            // hour after the start, so a start of 540 (09:00) gets an end of 600.
            if (startMin < 0) continue;
            int endMin = TimeParser.parseMinutes(endStr);
            if (endMin < 0) endMin = startMin + 60;

            // Parse color
            int parsedColor = 0xFFE3E3E3;
            if (colorStr != null && !kotlin.text.StringsKt.isBlank(colorStr)) {
                try { parsedColor = Color.parseColor(kotlin.text.StringsKt.trim(colorStr).toString()); } catch (Exception ignored) {}
            }
            // Any finished value above 0 counts as finished; optString with a default does not
            // return null, so requireNonNull passes.
            list.add(new PlanEntry(dayIndex, startMin, endMin, java.util.Objects.requireNonNull(name), parsedColor, finishedVal > 0));
        }
        kotlin.jvm.functions.Function1[] sortKeys = {new ab.q_2(3), new ab.q_2(4), new ab.q_2(5)};
        // compareBy applies the three selectors in order, with later ones only breaking ties.
        plans = kotlin.collections.CollectionsKt.sortedWith(list, kotlin.comparisons.ComparisonsKt.compareBy(sortKeys));
    }

    private List<PlanEntry> getPlansForDayAndHour(int dayIndex, int hour) {
        int slotStart = hour * 60;
        int slotEnd = (hour + 1) * 60;

        java.util.ArrayList<PlanEntry> result = new java.util.ArrayList<>();
        for (PlanEntry p : plans) {
            if (p.dayIndex != dayIndex) continue;
            // Overlap test with half-open ranges: a plan from 570 to 600 (09:30 to 10:00) appears
            // in the 09 row but not the 10 row, because 600 > 600 is false. A plan spanning
            // several hours appears in each of those rows.
            if (p.startMin < slotEnd && p.endMin > slotStart) {
                result.add(p);
            }
        }
        return result;
    }

    // Height needed to show the tallest vertical plan name of one day cell
    private static int calcRowHeight(List<PlanEntry> dayPlans, boolean large, float density, float minHeightDp, float lineSpacing) {
        int heightPx = Math.max(1, (int) (minHeightDp * density));
        if (!dayPlans.isEmpty()) {
            int vPadPx = Math.max(1, (int) (density * 2f));
            // The same cap and text size as getViewAt, so the measured height matches the rendered
            // cells.
            int count = Math.min(CELLS_PER_DAY, dayPlans.size());
            float textSp = calcCellTextSp(large ? TEXT_SP_4X2 : TEXT_SP_3X2, Math.max(1, count));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
            paint.setTextSize(textSp * density);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Line height runs from the font's top to its bottom metric, scaled by lineSpacing,
            // which getViewAt passes as 1.
            float lineHeight = (fontMetrics.bottom - fontMetrics.top) * lineSpacing;
            int maxChars = 0;
            for (PlanEntry plan : dayPlans) {
                // At most CELL_LINES characters are counted, because verticalText renders no more.
                maxChars = Math.max(maxChars, Math.min(CELL_LINES, compactName(plan.name).length()));
            }
            if (maxChars > 0) {
                // For example at density 2 with 4 characters and a 20px line height: 8px of
                // padding plus 80px gives 88, equal to the 88px minimum.
                heightPx = Math.max(heightPx, vPadPx * 2 + (int) (float) Math.ceil(maxChars * lineHeight));
            }
        }
        return heightPx;
    }

    // Shrinks the base text size as more plans share a cell, never below 4sp
    private static float calcCellTextSp(float baseTextSp, int count) {
        float textSp = baseTextSp;
        // Steps are 2 plans → -1, 3 → -1.5, 4 to 5 → -2.5, 6 to 8 → -3.5 and 9 or more → -4; a
        // base of 7 with 9 plans gives 3, raised to the 4sp floor.
        if (count > 1) {
            if (count == 2) {
                textSp -= 1.0F;
            } else if (count == 3) {
                textSp -= 1.5F;
            } else if (count <= 5) {
                textSp -= 2.5F;
            } else if (count <= 8) {
                textSp -= 3.5F;
            } else {
                textSp -= 4.0F;
            }
        }
        return Math.max(4.0F, textSp);
    }

    // Plan name without whitespace, one character per line
    private static String verticalText(String name, int maxLines) {
        String text = compactName(name);
        if (text.length() == 0) {
            return "";
        }
        // A maxLines value below 1 is treated as 1; "Read book" becomes "Readbook" and renders as
        // R, e, a, d on four lines.
        int count = Math.min(Math.max(1, maxLines), text.length());
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                builder.append('\n');
            }
            builder.append(text.charAt(i));
        }
        return builder.toString();
    }

    private static String compactName(String name) {
        // Removes every whitespace run inside the name as well as at its ends.
        String stripped = Pattern.compile("\\s+").matcher(name).replaceAll("");
        // Kotlin's trim uses Char.isWhitespace, so it can still strip Unicode spaces at the ends
        // that \s does not match.
        return kotlin.text.StringsKt.trim(stripped).toString();
    }
}
