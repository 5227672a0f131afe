/*
 * Supplies the rows of an Android home-screen collection widget in one of two modes. viewType 1
 * lists planning-matrix items for one quadrant, and viewType 0 shows a monthly plan calendar with
 * one row per week. The fields kind, items, renderState and quadrantId mean different things in
 * each mode, so every method switches on viewType before casting them. The constructor sets up an
 * initial empty state. onCreate and onDataSetChanged rebuild the render state and hand this
 * factory to a WidgetTaskContinuation that loads data. getCount, getViewAt and getItemId then read
 * whatever items and renderState hold at that moment.
 */
package app.widget3;

import ab.x_2;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import common.ComparatorUtils;
import app.layout.LayoutResolver;
import app.widget.WidgetTaskContinuation;
import app.widget.render.CalendarWidgetRenderer;
import app.widget.render.MonthGrid;
import app.widget.render.WideWidgetMeta;
import app.widget2.WidgetKind;
import app.widget2.JsonList;
import app.widget2.PlanningMatrix;
import app.widget2.WidgetBootstrap;
import app.widget2.WidgetSize;
import app.widget4.WidgetConfig;
import app.widget4.WidgetRegistry;
import app.widget5.BitmapLoader;
import app.widget5.WidgetLayoutMetrics;
import app.widget5.WidgetRenderer;

import kotlin.collections.MapsKt;

import cn.calvonia.health.R;

import kotlin.text.StringsKt;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Follows the RemoteViewsFactory lifecycle: the host calls onCreate once, onDataSetChanged on each
 * refresh, then getCount and getViewAt for the visible rows.
 */
public final class PlanWidgetViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    /**
     * Indexed by column dow 0..6 in getViewAt, counting days from calendarGrid.gridStartMonday, so
     * both arrays must hold exactly seven ids in that column order.
     */
    public static final int[] DAY_LABEL_IDS = {R.id.day_1_label, R.id.day_2_label, R.id.day_3_label,
            R.id.day_4_label, R.id.day_5_label, R.id.day_6_label, R.id.day_7_label};
    public static final int[] DAY_PLAN_IDS = {R.id.day_1_plans, R.id.day_2_plans, R.id.day_3_plans,
            R.id.day_4_plans, R.id.day_5_plans, R.id.day_6_plans, R.id.day_7_plans};

    // 1: planning matrix list, otherwise: monthly plan calendar
    public final int viewType;
    public final Context context;
    /**
     * Falls back to INVALID_APPWIDGET_ID when the intent lacks the extra; the size and width
     * lookups are then skipped and the defaults stay in place.
     */
    public final int appWidgetId;
    // Matrix list: the matrix kind; monthly calendar: the widget size
    public Enum<?> kind;
    // Matrix list: JSONArray of items; monthly calendar: map of yyyyMMdd day keys to plans
    public Object items;
    // Matrix list: WidgetLayoutMetrics; monthly calendar: MonthGrid
    public Object renderState;
    // Matrix list: the quadrant id; monthly calendar: the day cell width in px (-1 when unknown)
    public int quadrantId;

    /**
     * Only sets up the per-mode state with empty data; the plans or items are fetched later by
     * onCreate and onDataSetChanged.
     */
    public PlanWidgetViewsFactory(int viewType, Context context, Intent intent) {
        this.viewType = viewType;
        this.context = context;
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

        switch (viewType) {
            case 1: {
                String kindName = intent.getStringExtra("cn.selbeza.lunawidget.EXTRA_MATRIX_KIND");
                kind = WidgetBootstrap.findWidgetKind(kindName);
                int qid = intent.getIntExtra("cn.selbeza.lunawidget.EXTRA_QUADRANT_ID", -1);
                // Valid quadrants are 1..4. The extra is tried first, then the last path segment
                // of the intent's data URI, then 1; for example, extra -1 with a path ending in
                // "3" gives 3, and a path ending in "7" gives 1.
                if (qid < 1 || qid >= 5) {
                    Uri data = intent.getData();
                    String lastSegment;
                    Integer qidFromData = data != null && (lastSegment = data.getLastPathSegment()) != null
                            ? StringsKt.toIntOrNull(lastSegment) : null;
                    qid = (qidFromData != null && qidFromData >= 1 && qidFromData < 5) ? qidFromData : 1;
                }
                quadrantId = qid;
                items = new JSONArray();
                // Matrix metrics are always built for WidgetSize.LARGE, whatever the widget's
                // actual size.
                renderState = WidgetRenderer.buildSizeInfo(context, appWidgetId, WidgetSize.LARGE);
                return;
            }
            default: {
                WidgetSize size = WidgetSize.WIDE;
                if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                    try {
                        WidgetBootstrap.init(context);
                        // Any exception during the size lookup leaves the WIDE default in place.
                        size = (WidgetSize) x_2.p(fa.h_2.a, new WidgetSizeCoroutine(appWidgetId, null));
                    } catch (Exception ignored) {
                    }
                }
                kind = size;
                items = MapsKt.emptyMap();
                renderState = CalendarWidgetRenderer.buildMonthGrid();
                // -1 marks the cell width as unknown until updateCellSize runs, and getViewAt then
                // falls back to 36 dp.
                quadrantId = -1;
                return;
            }
        }
    }

    /**
     * Stores the day-cell width in px in quadrantId, which serves as the cell-width slot in
     * calendar mode. For the default 310 dp: (310 - 32) / 7 ≈ 39.7 dp, which at density 2.0 gives
     * 79 px. Narrow widgets are held to 24 dp, so 100 dp gives 24 dp.
     */
    public void updateCellSize() {
        float density;
        try {
            density = context.getResources().getDisplayMetrics().density;
        } catch (Throwable ignored) {
            quadrantId = -1;
            return;
        }
        try {
            int widgetWidthDp = 310;
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                Bundle opts = AppWidgetManager.getInstance(context).getAppWidgetOptions(appWidgetId);
                // Takes the larger of the reported min and max widths; if both are missing (0),
                // the 310 dp default stays.
                int maxW = Math.max(opts.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0),
                        opts.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 0));
                if (maxW > 0) widgetWidthDp = maxW;
            }
            float horizontalPaddingDp = 32f;
            float contentWidthDp = widgetWidthDp - horizontalPaddingDp;
            float cellWidthDp = Math.max(24f, contentWidthDp / 7f);
            // At least 1 px, so a positive value always means a computed width.
            quadrantId = Math.max(1, (int) (cellWidthDp * density));
        } catch (Throwable ignored) {
            // -1 tells getViewAt to use its 36 dp fallback.
            quadrantId = -1;
        }
    }

    /**
     * Empties the shared list first, so getCount reports 0 and the list stays empty whenever kind
     * is null, no config is registered, or the created factory is not a PlanningMatrix.
     */
    public void loadItems() {
        JSONArray list = (JSONArray) items;
        // org.json.JSONArray has no clear method, so elements are removed from the front one at a
        // time.
        while (list.length() > 0) {
            list.remove(0);
        }
        WidgetBootstrap.init(context);
        WidgetKind matrixKind = (WidgetKind) kind;
        if (matrixKind == null) return;
        WidgetConfig config = WidgetRegistry.find(matrixKind);
        if (config == null) return;
        ComparatorUtils factory = config.createFactory(WidgetBootstrap.getEngine());
        if (factory instanceof PlanningMatrix) {
            // Hands both the matrix source and this factory to the continuation.
            x_2.q(new WidgetTaskContinuation((PlanningMatrix) factory, this, null, 11));
        }
    }

    /**
     * Unlike loadItems, leaves the current plans map in items, so earlier plans stay visible until
     * a new map replaces it.
     */
    public void loadMonthlyPlans() {
        WidgetBootstrap.init(context);
        WidgetConfig config = WidgetRegistry.find(WidgetKind.MONTHLY_PLAN_VIEW);
        if (config == null) return;
        ComparatorUtils factory = config.createFactory(WidgetBootstrap.getEngine());
        if (factory instanceof JsonList) {
            x_2.q(new WidgetTaskContinuation((JsonList) factory, this, null, 9));
        }
    }

    /**
     * Calendar mode re-reads the widget size into kind, then recomputes the cell width before
     * building a fresh grid and starting the plan load. Matrix mode rebuilds its metrics and
     * reloads the items.
     */
    @Override
    public void onCreate() {
        switch (viewType) {
            case 0: {
                WidgetSize size = WidgetSize.WIDE;
                if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                    try {
                        WidgetBootstrap.init(context);
                        size = (WidgetSize) x_2.p(fa.h_2.a, new WidgetSizeCoroutine(appWidgetId, null));
                    } catch (Exception ignored) {
                    }
                }
                kind = size;
                updateCellSize();
                renderState = CalendarWidgetRenderer.buildMonthGrid();
                loadMonthlyPlans();
                return;
            }
            default: {
                renderState = WidgetRenderer.buildSizeInfo(context, appWidgetId, WidgetSize.LARGE);
                loadItems();
                return;
            }
        }
    }

    /**
     * Repeats the onCreate steps so that resizes and new data are picked up on every refresh.
     */
    @Override
    public void onDataSetChanged() {
        switch (viewType) {
            case 0: {
                WidgetSize size = WidgetSize.WIDE;
                if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                    try {
                        WidgetBootstrap.init(context);
                        size = (WidgetSize) x_2.p(fa.h_2.a, new WidgetSizeCoroutine(appWidgetId, null));
                    } catch (Exception ignored) {
                    }
                }
                kind = size;
                updateCellSize();
                renderState = CalendarWidgetRenderer.buildMonthGrid();
                loadMonthlyPlans();
                return;
            }
            default: {
                renderState = WidgetRenderer.buildSizeInfo(context, appWidgetId, WidgetSize.LARGE);
                loadItems();
                return;
            }
        }
    }

    /**
     * Only the matrix list is emptied; the calendar map is left as it is.
     */
    @Override
    public void onDestroy() {
        switch (viewType) {
            case 0:
                break;
            default: {
                JSONArray list = (JSONArray) items;
                while (list.length() > 0) {
                    list.remove(0);
                }
                break;
            }
        }
    }

    @Override
    public int getCount() {
        switch (viewType) {
            case 0:
                // One row per week of the grid; Math.max keeps a negative count from reaching the
                // host.
                return Math.max(0, ((MonthGrid) renderState).weekRowCount);
            default:
                return ((JSONArray) items).length();
        }
    }

    @Override
    public RemoteViews getViewAt(int position) {
        switch (viewType) {
            case 0: {
                MonthGrid calendarGrid = (MonthGrid) renderState;
                // Returning null for an out-of-range position lets the host show its loading view
                // instead.
                if (position < 0 || position >= calendarGrid.weekRowCount) return null;
                try {
                    WideWidgetMeta meta = LayoutResolver.findMeta(WidgetKind.MONTHLY_PLAN_VIEW, (WidgetSize) kind);
                    RemoteViews row = new RemoteViews(context.getPackageName(),
                            meta != null ? meta.listItemLayoutId : R.layout.monthly_calendar_week_row_4x2);
                    // Only the first week row drops its top divider.
                    row.setViewVisibility(R.id.week_row_divider, position == 0 ? View.GONE : View.VISIBLE);
                    float density = context.getResources().getDisplayMetrics().density;
                    // Use stored cell size if available, otherwise compute fallback
                    int cellWidthPx = quadrantId > 0 ? quadrantId : Math.max(1, (int) (36f * density));
                    int maxHeightPx = (int) (112f * density);
                    int planHeightPx = Math.max(1, (int) (15f * density));
                    int barGapPx = Math.max(1, (int) (2f * density));
                    // Count how many plan bars with their gaps fit into the cell height
                    int fittingRows = 0;
                    // Checks whether one more bar still fits: n bars need n*plan + (n-1)*gap. At
                    // density 2.0 (224 px max, 30 px bars, 4 px gaps), six bars use 200 px and
                    // seven would need 234 px, so the loop stops at 6.
                    while (fittingRows * barGapPx + (fittingRows + 1) * planHeightPx <= maxHeightPx) {
                        fittingRows++;
                    }
                    // At least one bar is allowed even when none fits.
                    int maxRows = Math.max(1, fittingRows);

                    for (int dow = 0; dow < 7; dow++) {
                        // Cloning keeps the shared grid start unchanged. Each cell lies
                        // position*7+dow days after it; for example, row 2, column 3 is 17 days
                        // later.
                        Calendar day = (Calendar) calendarGrid.gridStartMonday.clone();
                        day.add(Calendar.DAY_OF_MONTH, position * 7 + dow);

                        boolean inMonth = day.get(Calendar.YEAR) == calendarGrid.monthYear
                                && day.get(Calendar.MONTH) == calendarGrid.monthIndex;

                        // Days that spill over from the neighbouring months are hidden, leaving
                        // blank cells at the start and end of the month.
                        if (!inMonth) {
                            row.setViewVisibility(DAY_LABEL_IDS[dow], View.GONE);
                            row.setViewVisibility(DAY_PLAN_IDS[dow], View.GONE);
                            continue;
                        }

                        row.setViewVisibility(DAY_LABEL_IDS[dow], View.VISIBLE);
                        row.setViewVisibility(DAY_PLAN_IDS[dow], View.VISIBLE);

                        int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
                        // Only today's label is drawn in the accent colour; all other labels are
                        // grey.
                        boolean isToday = day.get(Calendar.YEAR) == calendarGrid.today.get(Calendar.YEAR)
                                && day.get(Calendar.MONTH) == calendarGrid.today.get(Calendar.MONTH)
                                && day.get(Calendar.DAY_OF_MONTH) == calendarGrid.today.get(Calendar.DAY_OF_MONTH);
                        row.setTextViewText(DAY_LABEL_IDS[dow], String.format(Locale.US, "%02d", dayOfMonth));
                        row.setTextColor(DAY_LABEL_IDS[dow], Color.parseColor(isToday ? "#FFC300" : "#808080"));

                        Map<?, ?> plansMap = (Map<?, ?>) items;
                        // An int in yyyyMMdd form: year Y, month index 2 and day 5 give Y*10000 +
                        // 305. The lookup uses a boxed Integer, so the map's keys must be Integers
                        // to match.
                        int dayKey = day.get(Calendar.YEAR) * 10000 + (day.get(Calendar.MONTH) + 1) * 100
                                + day.get(Calendar.DAY_OF_MONTH);
                        List plans = (List) plansMap.get(dayKey);
                        Bitmap planBmp = CalendarWidgetRenderer.renderPlanBitmap(context, plans, cellWidthPx,
                                maxHeightPx, planHeightPx, barGapPx, maxRows);
                        // When the renderer returns no bitmap, a transparent 1 px-high bitmap of
                        // the cell width is used, so the cell still receives an image.
                        if (planBmp == null) {
                            planBmp = Bitmap.createBitmap(Math.max(1, cellWidthPx), 1, Bitmap.Config.ARGB_8888);
                            planBmp.eraseColor(0x00000000);
                        }
                        BitmapLoader.setRemoteBitmap(row, DAY_PLAN_IDS[dow], planBmp);
                    }
                    // An empty fill-in intent makes the whole row clickable through the
                    // collection's pending-intent template.
                    row.setOnClickFillInIntent(R.id.week_row_root, new Intent());
                    return row;
                } catch (Throwable ignored) {
                    return null;
                }
            }
            default: {
                // qid is copied once so the icon asset name and the click extras use the same
                // quadrant.
                int qid = quadrantId;
                JSONArray list = (JSONArray) items;
                if (position < 0 || position >= list.length()) return null;
                JSONObject obj = list.optJSONObject(position);
                if (obj == null) return null;
                RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.planning_matrix_list_item);
                try {
                    int itemId = obj.optInt("id", 0);
                    String name = obj.optString("name", "");
                    // The finished value is accepted as a number, as a string parsed after
                    // trimming (" 2 " gives 2, "yes" gives 0), or through optInt for any other
                    // non-null value; a missing key stays 0.
                    int finished = 0;
                    if (obj.has("finished")) {
                        Object rawFinished = obj.opt("finished");
                        if (rawFinished instanceof Number) {
                            finished = ((Number) rawFinished).intValue();
                        } else if (rawFinished instanceof String) {
                            Integer parsed = StringsKt.toIntOrNull(StringsKt.trim((String) rawFinished).toString());
                            finished = parsed != null ? parsed : 0;
                        } else if (rawFinished != null) {
                            finished = obj.optInt("finished", 0);
                        }
                    }
                    // Any positive value counts as finished.
                    boolean isFinished = finished > 0;

                    String radioFileName;
                    if (isFinished) {
                        // Each quadrant has its own radio asset, and the unfinished version adds
                        // an underscore: quadrant 2 unfinished loads "matrix/radio2_.png".
                        radioFileName = "matrix/radio" + qid + ".png";
                    } else {
                        radioFileName = "matrix/radio" + qid + "_.png";
                    }
                    int radioSize = ((WidgetLayoutMetrics) renderState).toPixelsAtLeastOne(16f);
                    Bitmap radioBmp = BitmapLoader.loadBitmap(context, radioFileName, radioSize);
                    // If the asset is missing, a transparent square of the same size is used, so
                    // the check icon keeps its footprint.
                    if (radioBmp == null && radioSize > 0) {
                        try {
                            Bitmap b = Bitmap.createBitmap(radioSize, radioSize, Bitmap.Config.ARGB_8888);
                            b.eraseColor(0x00000000);
                            radioBmp = BitmapLoader.shrinkBitmap(b);
                        } catch (Exception ignored) {
                        }
                    }
                    if (radioBmp != null) {
                        BitmapLoader.setRemoteBitmap(rv, R.id.item_check_icon, radioBmp);
                    }
                    rv.setViewVisibility(R.id.item_check_icon, View.VISIBLE);

                    // Finished items with a non-empty name get a grey strikethrough; empty names
                    // take the plain dark-text path.
                    if (isFinished) {
                        if (!name.isEmpty()) {
                            SpannableString ss = new SpannableString(name);
                            ss.setSpan(new StrikethroughSpan(), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            int greyColor = 0xFF808080;
                            ss.setSpan(new ForegroundColorSpan(greyColor), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            rv.setTextViewText(R.id.item_text, ss);
                        } else {
                            rv.setTextViewText(R.id.item_text, name);
                            rv.setTextColor(R.id.item_text, 0xFF383838);
                        }
                    } else {
                        rv.setTextViewText(R.id.item_text, name);
                        rv.setTextColor(R.id.item_text, 0xFF383838);
                    }
                    WidgetLayoutMetrics metrics = (WidgetLayoutMetrics) renderState;
                    // Sets the size in px as 12 scaled by the metrics' density and scale, so the
                    // text follows the same scaling as the icons.
                    rv.setTextViewTextSize(R.id.item_text, TypedValue.COMPLEX_UNIT_PX, 12f * metrics.density * metrics.scale);
                    rv.setViewVisibility(R.id.item_text, View.VISIBLE);

                    Bitmap iconBmp = BitmapLoader.getOrLoadBitmap(context, obj.optString("icon", ""),
                            ((WidgetLayoutMetrics) renderState).toPixelsAtLeastOne(20f));
                    if (iconBmp != null) {
                        BitmapLoader.setRemoteBitmap(rv, R.id.item_icon, iconBmp);
                        rv.setViewVisibility(R.id.item_icon, View.VISIBLE);
                    } else {
                        rv.setViewVisibility(R.id.item_icon, View.GONE);
                    }

                    // Only the check icon is clickable. Its extras carry the item id, finished
                    // state, row position and quadrant to whatever handles the template intent.
                    Intent itemIntent = new Intent();
                    itemIntent.putExtra("matrix_detail_id", itemId);
                    itemIntent.putExtra("matrix_finished", finished);
                    itemIntent.putExtra("matrix_position", position);
                    itemIntent.putExtra("matrix_quadrant_id", qid);
                    rv.setOnClickFillInIntent(R.id.item_check_icon, itemIntent);

                    return rv;
                } catch (Exception ignored) {
                    // A parse or bitmap failure drops the row as null.
                    return null;
                }
            }
        }
    }

    @Override
    public RemoteViews getLoadingView() {
        switch (viewType) {
            case 0:
                return null;
            default: {
                RemoteViews loadingView = new RemoteViews(context.getPackageName(), R.layout.planning_matrix_list_item);
                int size = ((WidgetLayoutMetrics) renderState).toPixelsAtLeastOne(16f);
                Bitmap radioBmp = null;
                if (size > 0) {
                    try {
                        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                        b.eraseColor(0x00000000);
                        radioBmp = BitmapLoader.shrinkBitmap(b);
                    } catch (Exception ignored) {
                    }
                }
                if (radioBmp != null) {
                    BitmapLoader.setRemoteBitmap(loadingView, R.id.item_check_icon, radioBmp);
                }
                loadingView.setViewVisibility(R.id.item_check_icon, View.VISIBLE);
                loadingView.setViewVisibility(R.id.item_icon, View.INVISIBLE);
                loadingView.setTextViewText(R.id.item_text, "");
                loadingView.setViewVisibility(R.id.item_text, View.INVISIBLE);
                return loadingView;
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Each factory inflates only one row layout, so one view type is enough.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        switch (viewType) {
            case 0: {
                WidgetSize calendarSize = (WidgetSize) kind;
                return (long) position & 0xffffffffL | ((calendarSize == WidgetSize.LARGE ? 44L : 33L) << 32);
            }
            default: {
                JSONArray list = (JSONArray) items;
                if (position < 0 || position >= list.length()) return (long) position;
                JSONObject obj = list.optJSONObject(position);
                int id = obj != null ? obj.optInt("id", position) : position;
                return (long) quadrantId * 1000000L + (long) id;
            }
        }
    }

    @Override
    public boolean hasStableIds() {
        // Stable ids depend on getItemId deriving each id from the size, the quadrant and the item
        // id as described above.
        return true;
    }
}
