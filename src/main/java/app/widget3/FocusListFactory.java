/*
 * Feeds a home-screen list widget of focus entries, one row per entry in `items` with name, icon,
 * a proportional progress bar and a rounded duration. Each refresh (`onCreate` or
 * `onDataSetChanged`) first resolves the widget size and layout metrics, then clears `items` and
 * `totalFocusSeconds` and runs the registered `TOMATO_FOCUS` generator through a blocking IO task
 * that is handed this factory. After that task it sizes the progress bar from the host width.
 * `getViewAt` later reads that shared state to build each row, scaling every bar against
 * `totalFocusSeconds`.
 */
package app.widget3;

import app.tasks.TaskRunner;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import cn.calvonia.health.R;

import app.widget.WidgetTaskContinuation;
import app.widget.render.WideWidgetMeta;
import app.widget2.JsonList;
import app.widget2.WidgetBootstrap;
import app.widget2.WidgetKind;
import app.widget2.WidgetSize;
import app.widget4.WidgetConfig;
import app.widget4.WidgetRegistry;
import app.widget5.BitmapLoader;
import app.widget5.WidgetDrawing;
import app.widget5.WidgetLayoutMetrics;
import app.widget5.WidgetRenderer;

import common.ComparatorUtils;
import kotlin.math.MathKt;
import app.layout.LayoutResolver;
import kotlinx.coroutines.Dispatchers;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 番茄专注列表 RemoteViewsFactory
 *
 * 每个列表项通过 RemoteViews 填充：
 *   名称 + 图标 + 专注进度条 + 专注时长
 */
public final class FocusListFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Zeroed at the start of each refresh; `getViewAt` divides each entry's seconds by it, so a
     * zero total gives every row an empty bar.
     */
    public long totalFocusSeconds;
    public final Context context;
    public final int appWidgetId;
    public final ArrayList<JSONObject> items = new ArrayList<>();

    // ==================== 尺寸字段 ====================
    public WidgetSize widgetSize;
    public WidgetLayoutMetrics config;
    /**
     * Bar width in dp, kept until `computeProgressWidth` first replaces it.
     */
    public float progressWidth = 120f;

    public FocusListFactory(Context context, Intent intent) {
        this.context = context;
        this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        // Falls back to WIDE for an invalid widget id or when the blocking size lookup throws.
        WidgetSize computed = WidgetSize.WIDE;
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            try {
                WidgetBootstrap.ensureInit(context);
                computed = (WidgetSize) TaskRunner.runBlocking(Dispatchers.getIO(), new WidgetSizeCoroutine(appWidgetId, null));
            } catch (Exception ignored) {}
        }
        widgetSize = computed;
        // 初始布局信息按宽尺寸生成，onCreate 时再按实际尺寸刷新
        config = WidgetRenderer.buildSizeInfo(context, appWidgetId, WidgetSize.WIDE);
    }

    /** 按名称合并条目，并累加其专注秒数 */
    public static void mergeFocusSeconds(FocusListFactory factory, LinkedHashMap map, JSONObject entry, long seconds) {
        try {
            String name = entry.optString("name", "");
            if (name.length() == 0) {
                return;
            }
            JSONObject existing = (JSONObject) map.get(name);
            if (existing == null) {
                JSONObject copy = new JSONObject(entry.toString());
                copy.put("_focusSeconds", seconds);
                map.put(name, copy);
                return;
            }
            existing.put("_focusSeconds", existing.optLong("_focusSeconds", 0L) + seconds);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** 条目的专注秒数：type 为 2 时取已用时长，否则取总时长减剩余时长 */
    public static long focusSecondsOf(JSONObject entry) {
        if (entry.optInt("type", 0) == 2) {
            return Math.max(0L, entry.optLong("elapsed_seconds", 0L));
        }
        return Math.max(0L, entry.optLong("total_seconds", 0L) - entry.optLong("remaining_seconds", 0L));
    }

    /** 秒数按分钟四舍五入，格式化为小时与分钟 */
    public static String formatDuration(long seconds) {
        if (seconds > 0L) {
            // `Math.rint` rounds halves to even, so 90 s becomes 2 minutes and 150 s also becomes
            // 2. Anything under 30 s rounds to 0 and falls through to the zero text.
            long minutes = (long) Math.rint(seconds / 60.0);
            if (minutes > 0L) {
                // For 3690 s this gives 62 minutes, which splits into 1 hour and 2 minutes. The
                // hour part is omitted when it is zero.
                long hours = minutes / 60L;
                long restMinutes = minutes % 60L;
                StringBuilder builder = new StringBuilder();
                if (hours > 0L) {
                    builder.append(hours).append("\u5c0f\u65f6");
                }
                return builder.append(restMinutes).append("\u5206\u949f").toString();
            }
        }
        return "0\u5206\u949f";
    }

    /**
     * Unlike the constructor, it rebuilds `config` for the resolved size rather than always for
     * WIDE.
     */
    public void loadWidgetSize() {
        WidgetSize computed = WidgetSize.WIDE;
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            try {
                WidgetBootstrap.ensureInit(context);
                computed = (WidgetSize) TaskRunner.runBlocking(Dispatchers.getIO(), new WidgetSizeCoroutine(appWidgetId, null));
            } catch (Exception ignored) {}
        }
        widgetSize = computed;
        config = WidgetRenderer.buildSizeInfo(context, appWidgetId, computed);
    }

    public void computeProgressWidth() {
        // Clearing before the generator task runs means a missing config or a generator that is
        // not a `JsonList` leaves an empty list with a zero total.
        items.clear();
        totalFocusSeconds = 0;
        WidgetBootstrap.ensureInit(context);
        WidgetConfig widgetConfig = WidgetRegistry.find(WidgetKind.TOMATO_FOCUS);
        if (widgetConfig == null) {
            return;
        }
        ComparatorUtils generator = widgetConfig.createFactory(WidgetBootstrap.getEngine());
        if (!(generator instanceof JsonList)) {
            return;
        }
        // Blocks the binder thread until the IO task finishes; `items` and `totalFocusSeconds` are
        // read right after it.
        TaskRunner.runBlocking(Dispatchers.getIO(), new WidgetTaskContinuation(
                (JsonList) generator, this, null, 12));
        boolean isLarge = widgetSize == WidgetSize.LARGE;
        float defaultWidth = isLarge ? 280f : 310f;
        float hostWidth = 0f;
        try {
            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            Bundle options = mgr.getAppWidgetOptions(appWidgetId);
            int minW = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0);
            int maxW = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 0);
            // Takes the larger reported width when both are positive, e.g. min 250 and max 320
            // gives 320. A single positive value is used alone. Zero or a failed lookup falls back
            // to `config.widthDp`, then to 280 (large) or 310 (other sizes).
            if (minW > 0 && maxW > 0) hostWidth = Math.max(minW, maxW);
            else if (maxW > 0) hostWidth = maxW;
            else if (minW > 0) hostWidth = minW;
        } catch (Exception ignored) {}
        float itemWidth;
        if (hostWidth > 0f) itemWidth = hostWidth;
        else {
            Float widthDp = config.widthDp > 0f ? Float.valueOf(config.widthDp) : null;
            itemWidth = widthDp != null ? widthDp.floatValue() : defaultWidth;
        }
        float listPadding = isLarge ? 48f : 32f;
        float reservedPadding = isLarge ? 52f : 46f;
        float durationGap = isLarge ? 8f : 6f;
        float durationSp = isLarge ? 12f : 10f;
        // Measuring the total's duration text reserves room for the duration label. Rows use the
        // same format for their own seconds.
        String sampleText = formatDuration(totalFocusSeconds);
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, durationSp, metrics));
        // The density is clamped so the px-to-dp division can never divide by zero.
        float density = metrics.density < 0.01f ? 0.01f : metrics.density;
        float durationDp = paint.measureText(sampleText) / density + 2f;
        float availableWidth = Math.max(0f, itemWidth - listPadding - reservedPadding);
        // For example, WIDE at 320 dp: 320 − 32 − 46 = 242 available. A label measuring 40 dp plus
        // 2 and a gap of 6 leaves 194 dp. The result never drops below 32.
        progressWidth = Math.max(32f, availableWidth - durationDp - durationGap);
    }

    // ==================== Factory 生命周期 ====================

    @Override
    public void onCreate() { loadWidgetSize(); computeProgressWidth(); }

    @Override
    public void onDataSetChanged() {
        loadWidgetSize();
        computeProgressWidth();
    }

    @Override
    public void onDestroy() {
        // Drops the row data. `getCount` then reports zero until the next refresh.
        items.clear();
    }

    // ==================== 数据条目 ====================

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host use its default loading view.
        return null;
    }

    /** 每个 item 的视图 */
    @Override
    public RemoteViews getViewAt(int position) {
        // Out-of-range positions return null instead of throwing, since `items` may have been
        // cleared by a concurrent refresh.
        if (position < 0 || position >= items.size()) return null;

        String pkg = context.getPackageName();
        WideWidgetMeta meta = LayoutResolver.findMeta(WidgetKind.TOMATO_FOCUS, widgetSize);
        // Falls back to the 4x2 row layout when no meta is registered for this size.
        int layoutId = meta != null ? meta.listItemLayoutId : R.layout.tomatofocus_list_item_4x2;
        RemoteViews item = new RemoteViews(pkg, layoutId);

        try {
            JSONObject entry = items.get(position);
            String name = entry.optString("name", "");
            String icon = entry.optString("icon", "");
            String color = entry.optString("color", "");
            // Merged entries carry `_focusSeconds`; raw entries get it derived by
            // `focusSecondsOf`.
            long focusSeconds = entry.optLong("_focusSeconds", focusSecondsOf(entry));
            boolean isLarge = widgetSize == WidgetSize.LARGE;

            item.setTextViewText(R.id.item_name, name);

            Bitmap iconBitmap = BitmapLoader.getOrLoadBitmap(context, icon,
                    config.toPixelsAtLeastOne(isLarge ? 40f : 36f));
            if (iconBitmap != null) {
                BitmapLoader.setRemoteBitmap(item, R.id.item_icon, iconBitmap);
            }

            int progressColor = WidgetDrawing.parseColorOrFallback(0xFF999999, color);
            // The bar shows the row's share of the total, capped at 1. For example, 1200 of 3000 s
            // gives 0.4.
            float progressFraction = totalFocusSeconds > 0 && focusSeconds > 0
                    ? Math.min(1f, (float) focusSeconds / totalFocusSeconds) : 0f;
            Bitmap progressBitmap = createProgressBitmap(
                    progressColor, progressFraction, progressWidth, isLarge ? 10f : 8f);
            // A zero share yields no bitmap, so the bar view is hidden rather than drawn empty.
            if (progressBitmap != null) {
                BitmapLoader.setRemoteBitmap(item, R.id.item_focus_progress, progressBitmap);
                item.setViewVisibility(R.id.item_focus_progress, View.VISIBLE);
            } else {
                item.setViewVisibility(R.id.item_focus_progress, View.GONE);
            }
            item.setTextViewText(R.id.item_focus_duration, formatDuration(focusSeconds));
            // Hides the divider under the last row only.
            item.setViewVisibility(R.id.divider,
                    position == items.size() - 1 ? View.GONE : View.VISIBLE);

            // The host merges this position extra into the click template set on the list.
            Intent fillIn = new Intent().putExtra("position", position);
            item.setOnClickFillInIntent(R.id.list_item_root, fillIn);
            return item;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Draws only the filled part as a rounded rectangle; the rest of the bitmap stays transparent.
     * Returns null for a zero fraction or on any exception.
     */
    public Bitmap createProgressBitmap(int color, float fraction, float widthDp, float heightDp) {
        try {
            float density = context.getResources().getDisplayMetrics().density;
            int width = Math.max(1, (int) (widthDp * density));
            int height = Math.max(1, (int) (heightDp * density));
            float maxEdge = 512f;
            // Caps the longer edge at 512 px and keeps the aspect ratio. For example, 194 dp × 8
            // dp at density 3 is 582 × 24 px; this scales to 512 × 21.
            float scale = Math.max(width, height) > maxEdge ? maxEdge / Math.max(width, height) : 1f;
            width = Math.max(1, MathKt.roundToInt(width * scale));
            height = Math.max(1, MathKt.roundToInt(height * scale));
            float safeFraction = kotlin.ranges.RangesKt.coerceIn(fraction, 0f, 1f);
            if (safeFraction <= 0f) return null;

            // At least 1 px is filled and never more than the full width, e.g. 0.4 of 512 rounds
            // to 205.
            int fillWidth = Math.max(1, Math.min(width, MathKt.roundToInt(width * safeFraction)));
            // Limiting the radius to half the fill width keeps very short fills from overdrawing
            // their corners.
            float radius = Math.min(height / 2f, fillWidth / 2f);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
            android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            canvas.drawRoundRect(new android.graphics.RectF(0f, 0f, fillWidth, height), radius, radius, paint);
            return BitmapLoader.shrinkBitmap(bitmap);
        } catch (Exception ignored) {
            return null;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Uses the entry's JSON `id`, falling back to the position when the id is absent or the
        // position is out of range.
        return position >= 0 && position < items.size() ? items.get(position).optInt("id", position) : position;
    }

    @Override
    public boolean hasStableIds() {
        // Stable ids depend on the `id` values from the generator being distinct.
        return true;
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
