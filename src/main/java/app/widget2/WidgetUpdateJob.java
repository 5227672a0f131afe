/*
 * Builds a home-screen widget's RemoteViews and pushes it to AppWidgetManager as one step of a
 * Kotlin coroutine. The integer variant picks the layout routine. Variant 0 renders a goal or
 * to-do list. Variant 1 dispatches on the widget kind to the weekly check-in, focus, weekly-plan
 * or monthly-plan layout. Any other variant renders a four-quadrant planning matrix. Each routine
 * reads the same WidgetInstance and the updater's context, binds list views to RemoteViewsService
 * intents when the bind phase allows it, and uses itemsJson only to decide whether the lists are
 * shown.
 */
package app.widget2;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import cn.calvonia.health.R;
import cn.selbeza.lunawidget.platform.LunaGoalListRemoteViewsService;
import cn.selbeza.lunawidget.platform.LunaMonthlyPlanViewRemoteViewsService;
import cn.selbeza.lunawidget.platform.LunaPlanningMatrixRemoteViewsService;
import cn.selbeza.lunawidget.platform.LunaTomatoFocusRemoteViewsService;
import cn.selbeza.lunawidget.platform.LunaWeeklyCheckinRemoteViewsService;
import cn.selbeza.lunawidget.platform.LunaWeeklyPlanViewRemoteViewsService;
import cn.selbeza.lunawidget.platform.WidgetActionReceiver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;

import org.json.JSONArray;
import org.json.JSONObject;

import intents.WidgetIntents;
import app.widget5.BitmapLoader;
import app.widget5.WidgetDrawing;
import app.widget5.WidgetLayoutMetrics;
import app.widget5.WidgetRenderer;
import app.layout.LayoutResolver;
import app.widget.render.FallbackColors;
import app.widget.render.WideWidgetMeta;
import app.widget.render.WidgetColors;

/**
 * A single job class serves all three render routines. The fields are fixed at construction and
 * copied into each fresh instance that j creates, so one instance never changes what it renders.
 */
public final class WidgetUpdateJob extends ha.g_2 implements pa.p_2 {
    /**
     * 0 selects the goal list, 1 selects the kind-based layouts, and any other value selects the
     * planning matrix.
     */
    public final int variant;

    public final PlanWidgetUpdater updater;

    public final WidgetInstance params;

    /**
     * This is checked only to decide list visibility. Variants 0 and 1 expect a JSON array, and
     * the matrix expects a JSON object keyed by quadrant.
     */
    public final String itemsJson;

    /**
     * The variant comes last so that j can rebuild an identical job around a new continuation.
     */
    public WidgetUpdateJob(PlanWidgetUpdater updater, WidgetInstance params, String itemsJson, kotlin.coroutines.Continuation completion, int variant) {
        super(2, completion);
        this.variant = variant;
        this.updater = updater;
        this.params = params;
        this.itemsJson = itemsJson;
    }

    /**
     * All three branches do the same thing: create a fresh instance bound to continuation p2
     * through j, then run l on it with Unit. The variant matters only inside j and l.
     */
    @Override
    public final Object h(Object p1, Object p2) {
        switch (this.variant) {
            case 0 -> {
                return ((WidgetUpdateJob) j((kotlin.coroutines.Continuation) p2, (kotlinx.coroutines.CoroutineScope) p1)).l(kotlin.Unit.INSTANCE);
            }
            case 1 -> {
                return ((WidgetUpdateJob) j((kotlin.coroutines.Continuation) p2, (kotlinx.coroutines.CoroutineScope) p1)).l(kotlin.Unit.INSTANCE);
            }
            default -> {
                return ((WidgetUpdateJob) j((kotlin.coroutines.Continuation) p2, (kotlinx.coroutines.CoroutineScope) p1)).l(kotlin.Unit.INSTANCE);
            }
        }
    }

    /**
     * Copies updater, params and itemsJson into a new job and ignores the second argument.
     * Variants other than 0 and 1 become 2, which l still sends to its default matrix branch.
     */
    @Override
    public final kotlin.coroutines.Continuation j(kotlin.coroutines.Continuation continuation, Object someObject) {
        return switch (this.variant) {
            case 1 -> new WidgetUpdateJob(this.updater, this.params, this.itemsJson, continuation, 1);
            case 0 -> new WidgetUpdateJob(this.updater, this.params, this.itemsJson, continuation, 0);
            default -> new WidgetUpdateJob(this.updater, this.params, this.itemsJson, continuation, 2);
        };
    }

    /**
     * Runs the whole render synchronously and returns Unit. Nothing here suspends, so each branch
     * finishes with at most one updateAppWidget call before returning.
     */
    @Override
    public final Object l(Object result) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        String itemsJson = this.itemsJson;
        WidgetInstance params = this.params;
        PlanWidgetUpdater updater = this.updater;
        switch (this.variant) {
            case 1: {
                // Rethrows a failed result before any view work starts, so no partial widget
                // update is pushed.
                kotlin.ResultKt.throwOnFailure(result);
                Context ctx = updater.context;
                AppWidgetManager mgr = AppWidgetManager.getInstance(ctx);
                WidgetKind kind = params.kind;
                WidgetSize size = params.size;
                WidgetState state = params.bindPhase;
                int widgetId = params.appWidgetId;
                // The set lookup runs before the equality tests, so a kind in weeklyCheckinTypes
                // never reaches the later branches. A kind that matches no branch returns without
                // any update.
                if (updater.weeklyCheckinTypes.contains(kind)) {
                    String code = kind.key;
                    WideWidgetMeta meta = LayoutResolver.findMeta(kind, size);
                    RemoteViews views;
                    // When no meta exists for this kind and size, a RemoteViews with layout id 0
                    // is pushed with no further setup.
                    if (meta == null) {
                        views = new RemoteViews(ctx.getPackageName(), 0);
                    } else {
                        views = new RemoteViews(ctx.getPackageName(), meta.rootLayoutId);
                        WidgetLayoutMetrics sizeInfo = WidgetRenderer.buildSizeInfo(ctx, widgetId, size);
                        // The test and novip images are hidden before the meta, background and
                        // style are applied, so those calls see them already gone.
                        views.setViewVisibility(R.id.test_image, View.GONE);
                        views.setViewVisibility(R.id.novip_image, View.GONE);
                        WidgetIntents.applyMeta(views, ctx, params, meta);
                        WidgetIntents.applyBackground(views, ctx, params, meta);
                        WidgetIntents.applyStyle(views, ctx, params, meta);
                        views.setTextViewText(R.id.title_text, meta.title);
                        // The title size comes from meta.titleTextSp, scaled by the metrics of
                        // this widget's size.
                        WidgetRenderer.scaleTextSize(views, R.id.title_text, meta.titleTextSp, sizeInfo);
                        views.setViewVisibility(R.id.center_icon, View.VISIBLE);
                        views.setViewVisibility(R.id.title_text, View.VISIBLE);
                        views.setViewVisibility(R.id.white_box, View.VISIBLE);
                        views.setInt(R.id.white_box, "setBackgroundResource", R.drawable.white_rounded_box);
                        views.setViewVisibility(R.id.weekday_labels_container, View.VISIBLE);
                        // Ordinal 0 hides the list without binding an adapter. Ordinal 1 binds the
                        // list service. Any other ordinal throws NoWhenBranchMatchedException, and
                        // the widget is not updated.
                        switch (state.ordinal()) {
                            case 0: {
                                views.setViewVisibility(R.id.list_view, View.GONE);
                                break;
                            }
                            case 1: {
                                // RemoteViewsService tells intents apart with Intent.filterEquals,
                                // which ignores extras. Putting both the kind code and the widget
                                // id into the action and data keeps each widget's factory
                                // separate. For example, code "x" and widget 12 give an action
                                // ending in "_x_12" and data ending in "/x/12".
                                Intent serviceIntent = new Intent(ctx, LunaWeeklyCheckinRemoteViewsService.class);
                                serviceIntent.putExtra("appWidgetId", widgetId);
                                serviceIntent.putExtra("cn.selbeza.lunawidget.EXTRA_WEEKLY_CHECKIN_KIND", code);
                                serviceIntent.setAction("cn.selbeza.lunawidget.WEEKLY_CHECKIN_" + code + "_" + widgetId);
                                serviceIntent.setData(Uri.parse("lunawidget://weeklycheckin/" + code + "/" + widgetId));
                                views.setRemoteAdapter(R.id.list_view, serviceIntent);
                                // When the adapter reports no rows, the framework shows
                                // android.R.id.empty in place of the list.
                                views.setEmptyView(R.id.list_view, android.R.id.empty);
                                PendingIntent pendingIntent = WidgetIntents.buildPendingIntent(ctx, widgetId, code, size, 5);
                                // buildPendingIntent may return null. In that case the rows get no
                                // click template, but the list is still bound.
                                if (pendingIntent != null) {
                                    views.setPendingIntentTemplate(R.id.list_view, pendingIntent);
                                }
                                int visibility;
                                // Visibility 0 is View.VISIBLE and 8 is View.GONE. A null, blank
                                // or "[]" value skips parsing and hides the list. A parse error
                                // also hides it. For example, "[{}]" parses to length 1, so the
                                // list shows.
                                if (itemsJson != null && !kotlin.text.StringsKt.isBlank(itemsJson) && !itemsJson.equals("[]")) {
                                    try {
                                        if (new JSONArray(itemsJson).length() > 0) {
                                            visibility = 0;
                                        } else {
                                            visibility = 8;
                                        }
                                    } catch (Exception ignored) {
                                        visibility = 8;
                                    }
                                } else {
                                    visibility = 8;
                                }
                                views.setViewVisibility(R.id.list_view, visibility);
                                break;
                            }
                            default: {
                                throw new NoWhenBranchMatchedException();
                            }
                        }
                    }
                    mgr.updateAppWidget(widgetId, views);
                } else if (kind == WidgetKind.TOMATO_FOCUS) {
                    WideWidgetMeta meta = LayoutResolver.findMeta(kind, size);
                    RemoteViews views;
                    if (meta == null) {
                        views = new RemoteViews(ctx.getPackageName(), 0);
                    } else {
                        RemoteViews components = new RemoteViews(ctx.getPackageName(), meta.rootLayoutId);
                        WidgetLayoutMetrics metrics = WidgetRenderer.buildSizeInfo(ctx, widgetId, size);
                        components.setViewVisibility(R.id.test_image, View.GONE);
                        components.setViewVisibility(R.id.novip_image, View.GONE);
                        WidgetIntents.applyMeta(components, ctx, params, meta);
                        WidgetIntents.applyBackground(components, ctx, params, meta);
                        WidgetIntents.applyStyle(components, ctx, params, meta);
                        components.setTextViewText(R.id.title_text, meta.title);
                        WidgetRenderer.scaleTextSize(components, R.id.title_text, meta.titleTextSp, metrics);
                        components.setViewVisibility(R.id.center_icon, View.VISIBLE);
                        components.setViewVisibility(R.id.title_text, View.VISIBLE);
                        components.setViewVisibility(R.id.white_box, View.VISIBLE);
                        components.setInt(R.id.white_box, "setBackgroundResource", R.drawable.white_rounded_box);
                        switch (state.ordinal()) {
                            case 0: {
                                components.setViewVisibility(R.id.list_view, View.GONE);
                                break;
                            }
                            case 1: {
                                Intent intent = new Intent(ctx, LunaTomatoFocusRemoteViewsService.class);
                                intent.putExtra("appWidgetId", widgetId);
                                // The action and data include only the widget id, since there is a
                                // single focus kind. Widget 12 gives an action ending in "_12".
                                intent.setAction("cn.selbeza.lunawidget.TOMATO_FOCUS_" + widgetId);
                                intent.setData(Uri.parse("lunawidget://tomatofocus/" + widgetId));
                                components.setRemoteAdapter(R.id.list_view, intent);
                                components.setEmptyView(R.id.list_view, android.R.id.empty);
                                PendingIntent pendingIntent = WidgetIntents.buildPendingIntent(ctx, widgetId, kind.key, size, 7);
                                if (pendingIntent != null) {
                                    components.setPendingIntentTemplate(R.id.list_view, pendingIntent);
                                }
                                int visibility;
                                // The same array check as above applies: a missing, blank, empty
                                // or unparseable itemsJson hides the list.
                                if (itemsJson != null && !kotlin.text.StringsKt.isBlank(itemsJson) && !itemsJson.equals("[]")) {
                                    try {
                                        if (new JSONArray(itemsJson).length() > 0) {
                                            visibility = 0;
                                        } else {
                                            visibility = 8;
                                        }
                                    } catch (Exception ignored) {
                                        visibility = 8;
                                    }
                                } else {
                                    visibility = 8;
                                }
                                components.setViewVisibility(R.id.list_view, visibility);
                                break;
                            }
                            default: {
                                throw new NoWhenBranchMatchedException();
                            }
                        }
                        views = components;
                    }
                    mgr.updateAppWidget(widgetId, views);
                } else if (kind == WidgetKind.WEEKLY_PLAN_VIEW) {
                    // Gray is taken from FallbackColors here, while the monthly branch takes its
                    // gray from WidgetColors.
                    int grayColor = FallbackColors.GRAY_COLOR;
                    WideWidgetMeta meta = LayoutResolver.findMeta(kind, size);
                    RemoteViews views;
                    if (meta == null) {
                        views = new RemoteViews(ctx.getPackageName(), 0);
                    } else {
                        RemoteViews components = new RemoteViews(ctx.getPackageName(), meta.rootLayoutId);
                        WidgetIntents.applyMeta(components, ctx, params, meta);
                        WidgetIntents.applyBackground(components, ctx, params, meta);
                        WidgetIntents.applyStyle(components, ctx, params, meta);
                        components.setTextViewText(R.id.title_text, meta.title);
                        WidgetLayoutMetrics metrics = WidgetRenderer.buildSizeInfo(ctx, widgetId, size);
                        WidgetRenderer.scaleTextSize(components, R.id.title_text, meta.titleTextSp, metrics);
                        // Any exception while filling the headers is swallowed. The headers keep
                        // whatever the layout already held, and the rest of the branch still runs.
                        try {
                            Calendar now = Calendar.getInstance();
                            now.set(Calendar.HOUR_OF_DAY, 0);
                            now.set(Calendar.MINUTE, 0);
                            now.set(Calendar.SECOND, 0);
                            now.set(Calendar.MILLISECOND, 0);
                            // The clone keeps today's midnight for the comparison below before now
                            // is moved back. The back-step (DAY_OF_WEEK + 5) % 7 is 0 on Monday
                            // (2), 2 on Wednesday (4) and 6 on Sunday (1).
                            Object cloned = now.clone();
                            Calendar today = (Calendar) cloned;
                            // Step back to the Monday of the current week.
                            now.add(Calendar.DAY_OF_MONTH, ((now.get(Calendar.DAY_OF_WEEK) + 5) % 7) * -1);
                            // "E" gives the short weekday name and "dd" the two-digit day of the
                            // month, both in the Chinese locale.
                            SimpleDateFormat dayFormat = new SimpleDateFormat("E", Locale.CHINA);
                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd", Locale.CHINA);
                            // Index i in both arrays is the i-th day counted from Monday, so day
                            // and date labels stay in the same column.
                            int[] dayIds = {R.id.header_day_1, R.id.header_day_2, R.id.header_day_3, R.id.header_day_4, R.id.header_day_5, R.id.header_day_6, R.id.header_day_7};
                            int[] dateIds = {R.id.header_date_1, R.id.header_date_2, R.id.header_date_3, R.id.header_date_4, R.id.header_date_5, R.id.header_date_6, R.id.header_date_7};
                            int i = 0;
                            while (i < 7) {
                                components.setTextViewText(dayIds[i], dayFormat.format(now.getTime()));
                                components.setTextViewText(dateIds[i], dateFormat.format(now.getTime()));
                                components.setTextColor(dayIds[i], grayColor);
                                components.setTextColor(dateIds[i], grayColor);
                                // Every column is first set gray. Only the column whose year,
                                // month and day all match today is then recoloured amber.
                                if (now.get(Calendar.YEAR) == today.get(Calendar.YEAR) && now.get(Calendar.MONTH) == today.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)) {
                                    components.setTextColor(dayIds[i], FallbackColors.AMBER_COLOR);
                                    components.setTextColor(dateIds[i], FallbackColors.AMBER_COLOR);
                                }
                                // Calendar.add carries over month and year ends, so a week that
                                // crosses a month boundary still gets consecutive dates.
                                now.add(Calendar.DAY_OF_MONTH, 1);
                                ++i;
                            }
                        } catch (Exception ignored) {
                        }

                        // The flag lives in the preferences file named after the package under a
                        // per-widget key, such as "weekly_plan_view_show_early_12". A missing key
                        // counts as false and picks the second label.
                        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName(), 0);
                        String toggleLabel = prefs.getBoolean("weekly_plan_view_show_early_" + widgetId, false) ? "隐藏 00:00-06:00 ▲" : "展开 00:00-06:00 ▼";
                        components.setTextViewText(R.id.toggle_early_btn, toggleLabel);
                        Intent toggleIntent = new Intent(ctx, WidgetActionReceiver.class);
                        toggleIntent.setAction("cn.selbeza.lunawidget.ACTION_WEEKLY_PLAN_TOGGLE_EARLY");
                        toggleIntent.putExtra("appWidgetId", widgetId);
                        toggleIntent.setData(Uri.parse("lunawidget://weeklyplanview/toggle/" + widgetId));
                        // The request code 920000 + widgetId, for example 920012 for widget 12,
                        // together with the per-widget data URI, keeps one widget's toggle
                        // broadcast from replacing another's.
                        components.setOnClickPendingIntent(R.id.toggle_early_btn, PendingIntent.getBroadcast(ctx, 920000 + widgetId, toggleIntent, 0x0C000000));
                        switch (state.ordinal()) {
                            case 0: {
                                components.setViewVisibility(R.id.list_view, View.GONE);
                                break;
                            }
                            case 1: {
                                Intent serviceIntent = new Intent(ctx, LunaWeeklyPlanViewRemoteViewsService.class);
                                serviceIntent.putExtra("appWidgetId", widgetId);
                                serviceIntent.setAction("cn.selbeza.lunawidget.WEEKLY_PLAN_VIEW_" + widgetId);
                                serviceIntent.setData(Uri.parse("lunawidget://weeklyplanview/" + widgetId));
                                components.setRemoteAdapter(R.id.list_view, serviceIntent);
                                PendingIntent pendingIntent = WidgetIntents.buildPendingIntent(ctx, widgetId, kind.key, size, 42);
                                if (pendingIntent != null) {
                                    components.setPendingIntentTemplate(R.id.list_view, pendingIntent);
                                }
                                // The list is always shown once bound, with no empty view and no
                                // itemsJson check, so any empty-state display is left to the
                                // service's rows.
                                components.setViewVisibility(R.id.list_view, View.VISIBLE);
                                break;
                            }
                            default: {
                                throw new NoWhenBranchMatchedException();
                            }
                        }
                        views = components;
                    }
                    mgr.updateAppWidget(widgetId, views);
                } else if (kind == WidgetKind.MONTHLY_PLAN_VIEW) {
                    int grayColor = WidgetColors.GRAY_COLOR;
                    WideWidgetMeta meta = LayoutResolver.findMeta(kind, size);
                    RemoteViews views;
                    if (meta == null) {
                        views = new RemoteViews(ctx.getPackageName(), 0);
                    } else {
                        RemoteViews components = new RemoteViews(ctx.getPackageName(), meta.rootLayoutId);
                        WidgetIntents.applyMeta(components, ctx, params, meta);
                        WidgetIntents.applyBackground(components, ctx, params, meta);
                        WidgetIntents.applyStyle(components, ctx, params, meta);
                        components.setTextViewText(R.id.title_text, meta.title);
                        WidgetLayoutMetrics metrics = WidgetRenderer.buildSizeInfo(ctx, widgetId, size);
                        WidgetRenderer.scaleTextSize(components, R.id.title_text, meta.titleTextSp, metrics);
                        try {
                            Calendar today = Calendar.getInstance();
                            today.set(Calendar.HOUR_OF_DAY, 0);
                            today.set(Calendar.MINUTE, 0);
                            today.set(Calendar.SECOND, 0);
                            today.set(Calendar.MILLISECOND, 0);
                            SimpleDateFormat dayFormat = new SimpleDateFormat("E", Locale.CHINA);
                            int[] dayIds = new int[]{R.id.header_day_1, R.id.header_day_2, R.id.header_day_3, R.id.header_day_4, R.id.header_day_5, R.id.header_day_6, R.id.header_day_7};
                            // Each column clones the midnight calendar, so setting the weekday on
                            // the copy never moves the base used for the comparison.
                            for (int i = 0; i < 7; ++i) {
                                Object cloned = today.clone();
                                Calendar day = (Calendar) cloned;
                                // Headers run Monday to Sunday.
                                int dayOfWeek = i + 2;
                                // For i from 0 to 5, dayOfWeek runs from 2 (Monday) to 7
                                // (Saturday). At i = 6 it reaches 8 and wraps to 1, which is
                                // Sunday.
                                if (dayOfWeek > 7) {
                                    dayOfWeek = 1;
                                }
                                // Setting DAY_OF_WEEK moves the copy within the calendar's current
                                // week. Only the weekday name is formatted, so which week it lands
                                // in does not change the label.
                                day.set(Calendar.DAY_OF_WEEK, dayOfWeek);
                                components.setTextViewText(dayIds[i], dayFormat.format(day.getTime()));
                                components.setTextColor(dayIds[i], grayColor);
                                // The highlight compares weekdays only, so the column for today's
                                // weekday is amber.
                                if (dayOfWeek == today.get(Calendar.DAY_OF_WEEK)) {
                                    components.setTextColor(dayIds[i], WidgetColors.AMBER_COLOR);
                                }
                            }
                        } catch (Exception ignored) {
                        }

                        switch (state.ordinal()) {
                            case 0: {
                                components.setViewVisibility(R.id.list_view, View.GONE);
                                break;
                            }
                            case 1: {
                                Intent serviceIntent = new Intent(ctx, LunaMonthlyPlanViewRemoteViewsService.class);
                                serviceIntent.putExtra("appWidgetId", widgetId);
                                serviceIntent.setAction("cn.selbeza.lunawidget.MONTHLY_PLAN_VIEW_" + widgetId);
                                // The data URI ends with the current time in milliseconds, so each
                                // update yields an intent that filterEquals treats as new, and the
                                // service's factory for it starts fresh.
                                serviceIntent.setData(Uri.parse("lunawidget://monthlyplanview/" + widgetId + "/" + System.currentTimeMillis()));
                                components.setRemoteAdapter(R.id.list_view, serviceIntent);
                                PendingIntent pendingIntent = WidgetIntents.buildPendingIntent(ctx, widgetId, kind.key, size, 41);
                                if (pendingIntent != null) {
                                    components.setPendingIntentTemplate(R.id.list_view, pendingIntent);
                                }
                                components.setViewVisibility(R.id.list_view, View.VISIBLE);
                                break;
                            }
                            default: {
                                throw new NoWhenBranchMatchedException();
                            }
                        }
                        views = components;
                    }
                    mgr.updateAppWidget(widgetId, views);
                }
                break;
            }
            // The goal list handles MY_GOAL_LIST with its own colours, title and icon. Every other
            // kind gets the to-do defaults from the default branches.
            case 0: {
                kotlin.ResultKt.throwOnFailure(result);
                Context ctx = updater.context;
                AppWidgetManager mgr = AppWidgetManager.getInstance(ctx);
                WidgetState state = params.bindPhase;
                WidgetStyle style = params.style;
                int widgetId = params.appWidgetId;
                WidgetKind kind = params.kind;
                String code = kind.key;
                WidgetSize size = params.size;
                int layoutId;
                // WIDE uses the wide layout, and every other size falls back to the large one.
                switch (size) {
                    case WIDE:
                        layoutId = R.layout.goal_list_wide;
                        break;
                    default:
                        layoutId = R.layout.goal_list_large;
                        break;
                }
                RemoteViews views = new RemoteViews(ctx.getPackageName(), layoutId);
                WidgetLayoutMetrics metrics = WidgetRenderer.buildSizeInfo(ctx, widgetId, size);
                views.setViewVisibility(R.id.test_image, View.GONE);
                views.setViewVisibility(R.id.novip_image, View.GONE);
                // The style's colour string wins when present, otherwise the per-kind default is
                // used. That default is also parsed separately and passed to parseColorOrFallback
                // along with the chosen string.
                String backgroundColor = style.backgroundColor;
                if (backgroundColor == null) {
                    switch (kind) {
                        case MY_GOAL_LIST:
                            backgroundColor = "#FED3C0";
                            break;
                        default:
                            backgroundColor = "#D8E7BB";
                            break;
                    }
                }
                String defaultBg;
                switch (kind) {
                    case MY_GOAL_LIST:
                        defaultBg = "#FED3C0";
                        break;
                    default:
                        defaultBg = "#D8E7BB";
                        break;
                }
                int bgColor = WidgetDrawing.parseColorOrFallback(WidgetDrawing.parseColor(defaultBg), backgroundColor);
                int width = metrics.widthDp;
                int height = metrics.heightDp;
                // The corner radius is the size's base radius multiplied by metrics.scale, so the
                // rounded corners follow the same scaling as the text.
                float baseRadius = WidgetRenderer.cornerRadiusFor(size);
                Bitmap bgBitmap = WidgetDrawing.createRoundRectBitmap(ctx, width, height, bgColor, metrics.scale * baseRadius);
                // If no bitmap is produced, the root keeps its layout background and
                // custom_bg_image keeps its layout visibility.
                if (bgBitmap != null) {
                    views.setInt(R.id.goal_list_root, "setBackgroundResource", android.R.color.transparent);
                    BitmapLoader.setRemoteBitmap(views, R.id.custom_bg_image, bgBitmap);
                    views.setViewVisibility(R.id.custom_bg_image, View.VISIBLE);
                }
                String title;
                switch (kind) {
                    case MY_GOAL_LIST:
                        title = "我的显化目标";
                        break;
                    default:
                        title = "我的待办清单";
                        break;
                }
                views.setTextViewText(R.id.title_text, title);
                // The title base size is 15 sp for WIDE and 18 sp otherwise, then scaled by the
                // metrics.
                WidgetRenderer.scaleTextSize(views, R.id.title_text, size == WidgetSize.WIDE ? 15.0F : 18.0F, metrics);
                String iconPath = style.iconPath;
                // A blank path such as "  " counts as missing, so it falls through to the per-kind
                // default icon.
                if (iconPath != null && kotlin.text.StringsKt.isBlank(iconPath)) {
                    iconPath = null;
                }
                if (iconPath == null) {
                    switch (kind) {
                        case MY_GOAL_LIST:
                            iconPath = "uploads/plan_icons/work/04.png";
                            break;
                        default:
                            iconPath = "uploads/plan_icons/money/20.png";
                            break;
                    }
                }
                // The icon is requested at 55 units for WIDE and 72 otherwise, converted through
                // toPixelsAtLeastOne. If it fails to load, center_icon is hidden.
                Bitmap centerBitmap = BitmapLoader.getOrLoadBitmap(ctx, iconPath, metrics.toPixelsAtLeastOne(size == WidgetSize.WIDE ? 55.0F : 72.0F));
                if (centerBitmap != null) {
                    BitmapLoader.setRemoteBitmap(views, R.id.center_icon, centerBitmap);
                    views.setViewVisibility(R.id.center_icon, View.VISIBLE);
                } else {
                    views.setViewVisibility(R.id.center_icon, View.GONE);
                }
                // applyCommonLayout runs after the background, title and icon are set, and
                // receives the ids of every view it may adjust.
                WidgetIntents.applyCommonLayout(views, ctx, params.appWidgetId, code, size, R.id.goal_list_root, R.id.custom_bg_image, R.id.white_box, R.id.title_text, R.id.center_icon);
                switch (state.ordinal()) {
                    case 0: {
                        views.setViewVisibility(R.id.list_view, View.GONE);
                        break;
                    }
                    case 1: {
                        // One timestamp goes into both the action and the data, so every update
                        // binds under an intent that filterEquals sees as new.
                        long now = System.currentTimeMillis();
                        Intent serviceIntent = new Intent(ctx, LunaGoalListRemoteViewsService.class);
                        serviceIntent.putExtra("appWidgetId", widgetId);
                        serviceIntent.putExtra("cn.selbeza.lunawidget.EXTRA_GOAL_KIND", code);
                        serviceIntent.putExtra("cn.selbeza.lunawidget.EXTRA_GOAL_SIZE", size.key);
                        serviceIntent.setAction("cn.selbeza.lunawidget.GOAL_LIST_" + widgetId + "_" + code + "_" + now);
                        serviceIntent.setData(Uri.parse("lunawidget://goallist/" + widgetId + "/" + code + "/" + now));
                        views.setRemoteAdapter(R.id.list_view, serviceIntent);
                        views.setEmptyView(R.id.list_view, android.R.id.empty);
                        // The row-click broadcast is made explicit through both setPackage and
                        // setComponent, and it carries a per-widget data URI.
                        Intent clickIntent = new Intent(ctx, WidgetActionReceiver.class);
                        clickIntent.setAction("cn.selbeza.lunawidget.ACTION_GOAL_LIST_TOGGLE");
                        clickIntent.putExtra("appWidgetId", widgetId);
                        clickIntent.setPackage(ctx.getPackageName());
                        clickIntent.setComponent(new ComponentName(ctx, WidgetActionReceiver.class));
                        clickIntent.setData(Uri.parse("lunawidget://goallist/click/" + widgetId));
                        // The request code is widgetId * 1000 + 30, for example 12030 for widget
                        // 12. The flag value differs from SDK 31 onward.
                        views.setPendingIntentTemplate(R.id.list_view, PendingIntent.getBroadcast(ctx, (widgetId * 1000) + 30, clickIntent, Build.VERSION.SDK_INT >= 31 ? 0x0A000000 : 0x08000000));
                        int visibility;
                        // This is the same array check as in the other list layouts: null, blank,
                        // "[]", an empty array or a parse error hides the list.
                        if (itemsJson != null && !kotlin.text.StringsKt.isBlank(itemsJson) && !itemsJson.equals("[]")) {
                            try {
                                if (new JSONArray(itemsJson).length() > 0) {
                                    visibility = 0;
                                } else {
                                    visibility = 8;
                                }
                            } catch (Exception ignored) {
                                visibility = 8;
                            }
                        } else {
                            visibility = 8;
                        }
                        views.setViewVisibility(R.id.list_view, visibility);
                        break;
                    }
                    default: {
                        throw new NoWhenBranchMatchedException();
                    }
                }
                mgr.updateAppWidget(widgetId, views);
                break;
            }
            // The planning matrix uses a fixed layout, title, default colour and default icon, and
            // it binds four quadrant lists to one shared click template.
            default: {
                kotlin.ResultKt.throwOnFailure(result);
                Context ctx = updater.context;
                AppWidgetManager mgr = AppWidgetManager.getInstance(ctx);
                WidgetState state = params.bindPhase;
                // Entries 0 to 3 hold the list view ids for quadrants 1 to 4.
                int[] quadrantListIds = WidgetRenderer.quadrantListIds;
                String code = params.kind.key;
                RemoteViews views = new RemoteViews(ctx.getPackageName(), R.layout.planning_matrix);
                int widgetId = params.appWidgetId;
                WidgetLayoutMetrics metrics = WidgetRenderer.buildSizeInfo(ctx, widgetId, params.size);
                float scale = metrics.scale;
                views.setViewVisibility(R.id.test_image, View.GONE);
                views.setViewVisibility(R.id.novip_image, View.GONE);
                views.setViewVisibility(R.id.quadrant_2_icon, View.GONE);
                WidgetStyle style = params.style;
                // "#E5EEBF" is both the default colour string and the parsed value handed to
                // parseColorOrFallback.
                String defaultBg = style.backgroundColor == null ? "#E5EEBF" : style.backgroundColor;
                int bgColor = WidgetDrawing.parseColor("#E5EEBF");
                bgColor = WidgetDrawing.parseColorOrFallback(bgColor, defaultBg);
                int width = metrics.widthDp;
                int height = metrics.heightDp;
                float baseRadius = WidgetRenderer.cornerRadiusFor(params.size);
                Bitmap bgBitmap = WidgetDrawing.createRoundRectBitmap(ctx, width, height, bgColor, baseRadius * (scale));
                if (bgBitmap != null) {
                    views.setInt(R.id.planning_matrix, "setBackgroundResource", android.R.color.transparent);
                    BitmapLoader.setRemoteBitmap(views, R.id.custom_bg_image, bgBitmap);
                    views.setViewVisibility(R.id.custom_bg_image, View.VISIBLE);
                }
                views.setTextViewText(R.id.title_text, "计划四象限");
                WidgetRenderer.scaleTextSize(views, R.id.title_text, 18f, metrics);
                int[] titleIds = {R.id.quadrant_1_title, R.id.quadrant_2_title, R.id.quadrant_3_title, R.id.quadrant_4_title};
                for (int i = 0; i < 4; ++i) {
                    // Quadrant titles are set in raw pixels as 14 × scale × scaledDensity. For
                    // example, a scale of 1.0 and a scaledDensity of 3.0 give 42 px.
                    views.setTextViewTextSize(titleIds[i], TypedValue.COMPLEX_UNIT_PX, 14f * (scale) * (metrics.scaledDensity));
                }
                // A null or blank iconPath both end at the same default matrix icon.
                String iconPath = style.iconPath;
                if (iconPath != null) {
                    String nonBlank = kotlin.text.StringsKt.isBlank(iconPath) ? null : iconPath;
                    if (nonBlank == null) {
                        iconPath = "uploads/plan_icons/work/06.png";
                    } else {
                        iconPath = nonBlank;
                    }
                } else {
                    iconPath = "uploads/plan_icons/work/06.png";
                }
                LruCache bitmapCache = BitmapLoader.bitmapCache;
                Bitmap centerBitmap = BitmapLoader.getOrLoadBitmap(ctx, iconPath, metrics.toPixelsAtLeastOne(72f));
                if (centerBitmap != null) {
                    BitmapLoader.setRemoteBitmap(views, R.id.center_icon, centerBitmap);
                    views.setViewVisibility(R.id.center_icon, View.VISIBLE);
                } else {
                    views.setViewVisibility(R.id.center_icon, View.GONE);
                }
                WidgetIntents.applyCommonLayout(views, ctx, params.appWidgetId, code, params.size, R.id.planning_matrix, R.id.custom_bg_image, R.id.title_text, R.id.center_icon, R.id.quadrant_container, R.id.quadrant_1_title, R.id.quadrant_2_title, R.id.quadrant_3_title, R.id.quadrant_4_title);
                switch (state.ordinal()) {
                    // Ordinal 1 shows the container and binds all four lists. Ordinal 0, listed
                    // second, hides the container. Any other ordinal throws.
                    case 1: {
                        views.setViewVisibility(R.id.quadrant_container, View.VISIBLE);
                        Intent clickIntent = new Intent(ctx, WidgetActionReceiver.class);
                        clickIntent.setAction("cn.selbeza.lunawidget.ACTION_PLANNING_MATRIX_CHECK");
                        clickIntent.putExtra("appWidgetId", widgetId);
                        clickIntent.setComponent(new ComponentName(ctx, WidgetActionReceiver.class));
                        clickIntent.setData(Uri.parse("lunawidget://matrix/click/" + widgetId));
                        // One broadcast PendingIntent, with request code widgetId * 1000 + 40 (for
                        // example 12040 for widget 12), serves as the click template for all four
                        // lists.
                        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(ctx, (widgetId * 1000) + 40, clickIntent, Build.VERSION.SDK_INT >= 31 ? 0x0A000000 : 0x08000000);
                        int i2 = 0;
                        // q is the 1-based quadrant number, and assigning i2 = q advances the
                        // loop. The loop covers indices 0 to 3 exactly once.
                        while (i2 < 4) {
                            int q = i2 + 1;
                            int viewId = quadrantListIds[i2];
                            Intent serviceIntent = new Intent(ctx, LunaPlanningMatrixRemoteViewsService.class);
                            serviceIntent.putExtra("appWidgetId", widgetId);
                            serviceIntent.putExtra("cn.selbeza.lunawidget.EXTRA_MATRIX_KIND", code);
                            serviceIntent.putExtra("cn.selbeza.lunawidget.EXTRA_QUADRANT_ID", q);
                            // The action and data carry both the widget and the quadrant, for
                            // example "_12_Q3" and ".../12/3", so each quadrant gets its own
                            // service factory.
                            serviceIntent.setAction("cn.selbeza.lunawidget.MATRIX_" + widgetId + "_Q" + q);
                            serviceIntent.setData(Uri.parse("lunawidget://matrix/" + widgetId + "/" + q));
                            views.setRemoteAdapter(viewId, serviceIntent);
                            views.setPendingIntentTemplate(viewId, clickPendingIntent);
                            views.setViewVisibility(viewId, View.VISIBLE);
                            i2 = q;
                        }
                        // Hide the quadrant lists unless at least one quadrant has items.
                        boolean hasContent = false;
                        // itemsJson must be an object with keys "quadrant1" to "quadrant4". A
                        // null, blank or "{}" value leaves hasContent false without parsing.
                        if (itemsJson != null && !kotlin.text.StringsKt.isBlank(itemsJson) && !itemsJson.equals("{}")) {
                            try {
                                JSONObject json = new JSONObject(itemsJson);
                                // The scan stops at the first quadrant with a non-empty array.
                                // Missing keys or non-array values are treated as empty.
                                for (int q = 1; q < 5; ++q) {
                                    JSONArray qArray = json.optJSONArray("quadrant" + q);
                                    if (qArray != null && qArray.length() > 0) {
                                        hasContent = true;

                                        break;
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        // When no quadrant has items, all four lists are hidden, but
                        // quadrant_container stays visible.
                        if (!hasContent) {
                            for (int j = 0; j < 4; ++j) {
                                views.setViewVisibility(quadrantListIds[j], View.GONE);
                            }
                        }
                        break;
                    }
                    case 0: {
                        views.setViewVisibility(R.id.quadrant_container, View.GONE);
                        break;
                    }
                    default: {
                        throw new NoWhenBranchMatchedException();
                    }
                }
                mgr.updateAppWidget(widgetId, views);
            }
        }
        // Every variant returns Unit, including the variant-1 case where the kind matched no
        // branch and nothing was pushed.
        return unit;
    }
}
