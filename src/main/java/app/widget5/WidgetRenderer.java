/*
 * Builds the RemoteViews and bitmaps for home-screen app widgets. It paints a countdown card onto
 * a square canvas, binds a check-in list to a remote adapter service, and pushes a scaled
 * placeholder image straight to AppWidgetManager. The view builders call buildSizeInfo, which
 * turns the launcher's reported minimum size, or resource defaults, into a WidgetLayoutMetrics
 * with a fitted dp size, a clamped scale and the display densities; pixel sizes, paddings and text
 * sizes are then dp values multiplied by density and scale. The goal-row binders attach fill-in
 * intents, which act only inside a collection whose template supplies the pending intent. Static
 * radio and blank bitmap caches are shared by all callers, and most crop helpers scale by the
 * larger ratio so the image covers the target, then cut out the centred region.
 */
package app.widget5;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RemoteViews;

import cn.calvonia.health.R;
import cn.selbeza.lunawidget.platform.LunaListRemoteViewsService;
import cn.selbeza.lunawidget.platform.WidgetActionReceiver;

import com.xiaomi.push.service.a0_2;

import app.builders.StringBuilders;
import app.lunar.LunarDate;
import app.lunartext.LunarText;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import app.tuples.ValuePair;
import app.tuples.ValueTriple;
import app.widget2.CountdownPayload;
import app.widget2.ListPayload;
import app.widget2.LunarDateUtils;
import app.widget2.WidgetInstance;
import app.widget2.WidgetKind;
import app.widget2.WidgetSize;
import app.widget2.WidgetState;
import app.widget2.WidgetStyle;
import app.widgethost.DateFormats;
import app.widgethost.TextJoin;
import intents.WidgetIntents;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so callers use the class name and never need an instance.
 */
public abstract class WidgetRenderer {

    /**
     * This array, subRadioIds and subTextIds are parallel: index i of each names the row, radio
     * and text view of the same sub row. All three hold 12 entries, matching the hard-coded limit
     * of 12 in bindGoalSubItems. Changing the row count means changing the three arrays and those
     * loop bounds together, or the loops index past an array end.
     */
    public static final int[] subRowIds = {R.id.sub_row_0, R.id.sub_row_1, R.id.sub_row_2, R.id.sub_row_3, R.id.sub_row_4, R.id.sub_row_5, R.id.sub_row_6, R.id.sub_row_7, R.id.sub_row_8, R.id.sub_row_9, R.id.sub_row_10, R.id.sub_row_11};

    public static final int[] subRadioIds = {R.id.sub_row_0_radio, R.id.sub_row_1_radio, R.id.sub_row_2_radio, R.id.sub_row_3_radio, R.id.sub_row_4_radio, R.id.sub_row_5_radio, R.id.sub_row_6_radio, R.id.sub_row_7_radio, R.id.sub_row_8_radio, R.id.sub_row_9_radio, R.id.sub_row_10_radio, R.id.sub_row_11_radio};

    public static final int[] subTextIds = {R.id.sub_row_0_text, R.id.sub_row_1_text, R.id.sub_row_2_text, R.id.sub_row_3_text, R.id.sub_row_4_text, R.id.sub_row_5_text, R.id.sub_row_6_text, R.id.sub_row_7_text, R.id.sub_row_8_text, R.id.sub_row_9_text, R.id.sub_row_10_text, R.id.sub_row_11_text};

    /**
     * Four asset paths in the relative form that BitmapLoader.loadBitmap takes elsewhere in this
     * class; QUICK_LABELS also has four entries.
     */
    public static final String[] DEFAULT_QUICK_ICONS = {"uploads/plan_icons/learn/03.png", "uploads/plan_icons/life/08.png", "uploads/plan_icons/life/30.png", "uploads/plan_icons/learn/16.png"};

    public static final String[] QUICK_LABELS = {"今日日程", "小习惯", "专注时刻", "待办清单"};

    /**
     * Four ids in quadrant order 1 to 4, so index 0 is the first quadrant's list.
     */
    public static final int[] quadrantListIds = {R.id.quadrant_1_list, R.id.quadrant_2_list, R.id.quadrant_3_list, R.id.quadrant_4_list};

    /**
     * The three static caches are shared by every caller in the process and are replaced only by
     * their getters. A getter reloads when the cache is null, recycled or held at a different
     * size, so recycling a returned bitmap forces a reload on the next call.
     */
    public static Bitmap cachedRadioOnBitmap;

    public static Bitmap cachedRadioOffBitmap;

    public static Bitmap cachedBlankBitmap;

    /**
     * One size is shared by the two radio caches. Loading a radio bitmap at a new size marks the
     * other radio cache stale, so alternating sizes reload each time. Only the radio getters set
     * it. The value -1 means nothing is cached yet.
     */
    public static int cachedRadioSize = -1;

    /**
     * The size of cachedBlankBitmap, or -1 before the first request. getBlankBitmap sets it even
     * when creation failed and null was stored, so the next request at that size sees a null
     * bitmap and tries again.
     */
    public static int cachedBlankSize = -1;

    /**
     * getDimension returns pixels, and dividing by density converts them back to dp, so the result
     * is in dp despite the method's name. For example, a 110 dp dimension at density 2.75 is 302.5
     * px, and 302.5 / 2.75 gives 110. The result is floored at 1 so later divisions and aspect
     * fitting never see zero. buildSizeInfo compares it with the launcher's dp options.
     */
    public static final int dimenToPixels(Resources resources, float density, int dimenId) {
        return Math.max(1, (int) (resources.getDimension(dimenId) / density));
    }

    /**
     * Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is converted to pixels here: 14 × scale
     * 1.1 × scaledDensity 3.0 sets 46.2 px. Passing a size already in pixels would scale it twice.
     */
    public static void scaleTextSize(RemoteViews remoteViews, int viewId, float size, WidgetLayoutMetrics layoutMetrics) {
        remoteViews.setTextViewTextSize(viewId, 0, size * layoutMetrics.scale * layoutMetrics.scaledDensity);
    }

    /**
     * Picks the drawable name from the size ordinal: 1 gives img_2x3, 2 gives img_4x2, 3 gives
     * img_4x4 and any other gives img_0. When no drawable has that name, getIdentifier returns 0
     * and the view is left untouched, including its visibility.
     */
    public static void applyFallbackImage(Context context, WidgetInstance instance, RemoteViews views) {
        int ordinal = instance.size.ordinal();
        String imageName = ordinal != 1 ? ordinal != 2 ? ordinal != 3 ? "img_0" : "img_4x4" : "img_4x2" : "img_2x3";
        int identifier = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        if (identifier != 0) {
            views.setImageViewResource(R.id.test_image, identifier);
            views.setViewVisibility(R.id.test_image, View.VISIBLE);
        }
    }

    /**
     * The dp size is truncated to pixels and raised to at least 1 px before loading. This goes
     * straight to BitmapLoader and skips the static radio caches. The view is made visible even
     * when loading returns null, and it then keeps whatever image it already had.
     */
    public static void setRadioImage(Context context, RemoteViews views, int viewId, boolean checked, float sizeDp) {
        int sizePx = (int) (sizeDp * context.getResources().getDisplayMetrics().density);
        Bitmap bitmap = BitmapLoader.loadBitmap(context, checked ? "matrix/radio1.png" : "matrix/radio1_.png", sizePx < 1 ? 1 : sizePx);
        if (bitmap != null) {
            BitmapLoader.setRemoteBitmap(views, viewId, bitmap);
        }
        views.setViewVisibility(viewId, View.VISIBLE);
    }

    /**
     * Has two exits. With a non-null payload in the READY state, the whole card is painted onto
     * one square bitmap and returned. Otherwise the size-specific placeholder drawable is scaled
     * into the image view. The click intent is attached to both the root and the image before
     * branching, so either path responds to taps.
     */
    public static RemoteViews buildCountdownViews(Context context, WidgetInstance instance, CountdownPayload payload, WidgetState state) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_countdown_small);
        int appWidgetId = instance.appWidgetId;
        String kindKey = instance.kind.key;
        WidgetSize size = instance.size;
        PendingIntent launchIntent = WidgetIntents.createClickIntent(context, appWidgetId, kindKey, size);
        if (launchIntent != null) {
            views.setOnClickPendingIntent(R.id.widget_countdown_root, launchIntent);
            views.setOnClickPendingIntent(R.id.countdown_image, launchIntent);
        }
        if (payload != null) {
            int daysOnly = payload.isDayMode;
            String title = payload.name;
            String icon = payload.icon;
            String color = payload.color;
            if (state == WidgetState.READY) {
                int accentColor = ThemeColors.ACCENT_PINK;
                int textColor = ThemeColors.TEXT_DARK;
                int displayMode = payload.isYearly;
                // Metrics here are always requested for WidgetSize.SMALL, whatever instance.size
                // is. The card's scale therefore comes from the SMALL branch of buildSizeInfo,
                // while the placeholder path below uses the instance's own size.
                WidgetLayoutMetrics metrics = buildSizeInfo(context, appWidgetId, WidgetSize.SMALL);
                float density = metrics.density;
                float scale = metrics.scale;
                int minSide = Math.min(metrics.widthDp, metrics.heightDp);
                // The card is a square whose side is the shorter fitted dimension. For example,
                // 150 × 160 dp at density 2.75 gives a 412 px side. Both clamps keep createBitmap
                // from receiving zero.
                int sizePx = (int) ((minSide < 1 ? 1 : minSide) * density);
                if (sizePx < 1) {
                    sizePx = 1;
                }
                int headerColor = WidgetDrawing.parseColorOrFallback(-1, color);
                // daysToTarget is signed: a target 10 days ahead gives 10 and one 3 days ago gives
                // -3. A blank date or a parse failure gives 0. The sign is dropped later when the
                // value is shown.
                String countdownDate = payload.resolveDisplayDate();
                long daysToTarget;
                if (!StringsKt.isBlank(countdownDate)) {
                    try {
                        LocalDate date = LocalDate.parse(countdownDate, LunarDateUtils.ISO_LOCAL_DATE);
                        daysToTarget = ChronoUnit.DAYS.between(LocalDate.now(), date);
                    } catch (Exception e) {
                        daysToTarget = 0L;
                    }
                } else {
                    daysToTarget = 0L;
                }
                // When the yearly display mode is 1, the type is forced to "1", which picks the
                // type-1 labels, title limit and bottom caption whatever payload.type holds.
                String type = displayMode == 1 ? "1" : payload.type;
                Bitmap bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint(1);
                Paint.Style fillStyle = Paint.Style.FILL;
                paint.setStyle(fillStyle);
                float side = sizePx;
                // The header band is 30% of the side, so 412 px gives a 123 px header; the rest is
                // filled below in opaque white (ARGB -1).
                int headerHeight = (int) (3.0F * side / 10.0F);
                paint.setColor(headerColor);
                float header = headerHeight;
                canvas.drawRect(0.0F, 0.0F, side, header, paint);
                paint.setColor(-1);
                canvas.drawRect(0.0F, header, side, side, paint);
                // padding is 8 dp scaled, for example 22 px at density 2.75 and scale 1. The icon
                // fills the header height minus top and bottom padding (123 − 44 = 79 px). When
                // padding would leave no room, the icon falls back to 60% of the header height
                // instead.
                float padding = 8.0F * density * scale;
                float doublePadding = padding * 2.0F;
                float iconRoom = header - doublePadding;
                float iconSize = iconRoom < 0.0F ? 0.6F * header : iconRoom;
                float iconRadius = iconSize / 2.0F;
                float iconCenterX = padding + iconRadius;
                float iconCenterY = header / 2.0F;
                // The icon is requested at its drawn size. When it cannot be loaded, a filled
                // circle of the same radius keeps the header layout unchanged.
                Bitmap iconBitmap = BitmapLoader.loadBitmap(context, icon, (int) iconSize);
                if (iconBitmap != null) {
                    canvas.drawBitmap(iconBitmap, new Rect(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight()),
                            new RectF(iconCenterX - iconRadius, iconCenterY - iconRadius, iconCenterX + iconRadius, iconCenterY + iconRadius), new Paint(1));
                } else {
                    Paint circlePaint = new Paint(1);
                    circlePaint.setStyle(fillStyle);
                    circlePaint.setColor(ThemeColors.BORDER_LIGHT);
                    canvas.drawCircle(iconCenterX, iconCenterY, iconRadius, circlePaint);
                }
                // Text before and after the title, by countdown type
                ValuePair labels;
                // Types other than "1" and "2" get empty prefix and suffix, and with an empty
                // title nothing is drawn in the header.
                if (type.equals("1")) {
                    labels = new ValuePair("\u8ddd\u79bb", "\u8fd8\u6709");
                } else if (type.equals("2")) {
                    labels = new ValuePair("", "\u5df2\u8fc7");
                } else {
                    labels = new ValuePair("", "");
                }
                String prefix = (String) labels.first;
                String suffix = (String) labels.second;
                if (title.length() != 0 || prefix.length() != 0 || suffix.length() != 0) {
                    // The text block starts right of the icon and keeps one padding from the right
                    // edge. With 22 px padding and a 79 px icon, text starts at 123 px and is 412
                    // − 123 − 22 = 267 px wide, floored at 1 px for StaticLayout.
                    int textLeft = (int) (doublePadding + iconSize);
                    int availableWidth = (int) (sizePx - textLeft - padding);
                    int textWidth = availableWidth < 1 ? 1 : availableWidth;
                    int maxTitleLength;
                    // The title is cut by character count, not by measured width, and an ellipsis
                    // character is appended. A 15-character type-1 title becomes its first 11
                    // characters plus the ellipsis; other types are never cut, since MAX_VALUE
                    // exceeds any length.
                    if (type.equals("1")) {
                        maxTitleLength = 11;
                    } else if (type.equals("2")) {
                        maxTitleLength = 13;
                    } else {
                        maxTitleLength = Integer.MAX_VALUE;
                    }
                    String shortTitle;
                    if (title.length() > maxTitleLength) {
                        shortTitle = title.substring(0, maxTitleLength).concat("\u2026");
                    } else {
                        shortTitle = title;
                    }
                    String headline = TextJoin.join(prefix, shortTitle, suffix);
                    TextPaint headlinePaint = new TextPaint(1);
                    headlinePaint.setColor(textColor);
                    headlinePaint.setTextSize(density * 12.0F * scale);
                    headlinePaint.setTypeface(Typeface.DEFAULT_BOLD);
                    SpannableString spannable = new SpannableString(headline);
                    // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The whole headline gets the
                    // text colour first, then the title range is given the accent colour on top.
                    spannable.setSpan(new ForegroundColorSpan(textColor), 0, headline.length(), 33);
                    if (shortTitle.length() > 0) {
                        // Highlight the title inside the headline
                        int titleStart = StringsKt.indexOf(headline, shortTitle, 0, false);
                        if (titleStart >= 0) {
                            int titleEnd = shortTitle.length() + titleStart;
                            if (titleEnd <= headline.length()) {
                                spannable.setSpan(new ForegroundColorSpan(accentColor), titleStart, titleEnd, 33);
                            }
                        }
                    }
                    Layout layout = new StaticLayout(spannable, headlinePaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F,
                            false);
                    // The wrapped layout is centred vertically in the header but never starts
                    // above one padding. A layout taller than the header therefore runs down into
                    // the white area.
                    int centeredTop = (int) ((headerHeight - layout.getHeight()) / 2.0F);
                    int textTop = centeredTop < padding ? (int) padding : centeredTop;
                    canvas.save();
                    canvas.translate(textLeft, textTop);
                    layout.draw(canvas);
                    canvas.restore();
                }
                // Shifts the top of the number area 6 dp (scaled) upward, so numbers may sit
                // slightly above the header's bottom edge.
                float numberOffset = density * -6.0F * scale;
                String spanDate = payload.resolveDisplayDate();
                Long zeroDays = 0L;
                Integer zeroYears = 0;
                // Whole years and remaining days between today and the target date
                ValuePair span;
                // Computes a second, non-negative span from the earlier of today and the target to
                // the later one. For a future target one day is added, so the target day itself
                // counts; past dates get no extra day. Any parse or arithmetic exception yields 0
                // years and 0 days.
                if (StringsKt.isBlank(spanDate)) {
                    span = new ValuePair(zeroYears, zeroDays);
                } else {
                    try {
                        LocalDate date = LocalDate.parse(spanDate, LunarDateUtils.ISO_LOCAL_DATE);
                        LocalDate today = LocalDate.now();
                        boolean after = date.isAfter(today);
                        LocalDate start;
                        if (after) {
                            start = today;
                        } else {
                            start = date;
                        }
                        LocalDate end = !after ? today : date;
                        long daysLeft = ChronoUnit.DAYS.between(start, end);
                        if (after) {
                            daysLeft += 1L;
                        }
                        int years = 0;
                        // Each pass measures the days from start to the date a0_2.n returns for
                        // it. While daysLeft covers that whole gap, it counts one year, subtracts
                        // the gap and moves start forward. The leftover days become the second
                        // half of the pair.
                        while (true) {
                            LocalDate next = a0_2.n(start);
                            long yearDays = ChronoUnit.DAYS.between(start, next);
                            if (daysLeft < yearDays) {
                                break;
                            }
                            years++;
                            daysLeft -= yearDays;
                            start = next;
                        }
                        span = new ValuePair(years, daysLeft);
                    } catch (Exception e) {
                        span = new ValuePair(zeroYears, zeroDays);
                    }
                }
                int years = ((Number) span.first).intValue();
                long remainingDays = ((Number) span.second).longValue();
                // With day-only mode, years is forced to 0. The number shown is then the absolute
                // daysToTarget, which lacks the extra inclusive day: a target 10 days ahead shows
                // 10 here, while remainingDays would hold 11.
                if (daysOnly == 1) {
                    years = 0;
                }
                // remainingDays is used only alongside a year count. Without whole years, the
                // absolute signed difference is shown, so past and future dates both show positive
                // numbers.
                long shownDays = years <= 0 ? Math.abs(daysToTarget) : remainingDays;
                Paint numberPaint = new TextPaint(1);
                numberPaint.setColor(accentColor);
                numberPaint.setTextSize(40.0F * density * scale);
                Typeface bold = Typeface.DEFAULT_BOLD;
                numberPaint.setTypeface(bold);
                Paint unitPaint = new TextPaint(1);
                unitPaint.setColor(accentColor);
                float smallTextSize = density * 10.0F * scale;
                unitPaint.setTextSize(smallTextSize);
                unitPaint.setTypeface(bold);
                float columnGap = density * 12.0F * scale;
                float lineGap = 6.0F * density * scale;
                Paint labelPaint = new TextPaint(1);
                labelPaint.setColor(textColor);
                labelPaint.setTextSize(smallTextSize);
                Paint datePaint = new TextPaint(1);
                datePaint.setColor(textColor);
                datePaint.setTextSize(smallTextSize);
                // Vertical layout is built from the bottom up. The date baseline sits one padding
                // above the bottom edge, less the font descent. The caption sits 2 dp above the
                // date's ascent, and the divider 4 dp above the caption's ascent. FontMetrics
                // ascent is negative, which is why it is added to move upward.
                Paint.FontMetrics dateMetrics = datePaint.getFontMetrics();
                float dateBaseline = side - padding - dateMetrics.descent;
                Paint.FontMetrics labelMetrics = labelPaint.getFontMetrics();
                float labelBaseline = dateMetrics.ascent + dateBaseline - density * 2.0F * scale - labelMetrics.descent;
                float dividerY = labelMetrics.ascent + labelBaseline - 4.0F * density * scale;
                float areaTop = header + numberOffset;
                float areaBottom = dividerY - lineGap;
                // The number block (number text size, line gap, unit text size) is centred between
                // areaTop and a line gap above the divider. When those bounds cross, the height is
                // clamped to 0 and the block is centred on areaTop instead.
                float areaHeight = (areaBottom < areaTop ? areaTop : areaBottom) - areaTop;
                float numberBlock = numberPaint.getTextSize() + lineGap;
                float blockTop = areaHeight / 2.0F + areaTop - (unitPaint.getTextSize() + numberBlock) / 2.0F;
                float numberBaseline = numberPaint.getTextSize() + blockTop;
                float unitBaseline = unitPaint.getTextSize() + (numberBaseline + lineGap);
                // With years, two columns are drawn. Each column is as wide as the wider of its
                // number and unit, and both columns plus a 12 dp gap are centred on the card.
                // Widths 60 and 90 with a 33 px gap on a 412 px card give a left edge of (412 −
                // 183) / 2 = 114.5 px. Each text is then centred in its own column.
                if (years > 0) {
                    String yearUnit;
                    // The singular unit is used only for exactly 1; a count of 0 takes the plural
                    // form.
                    if (years == 1) {
                        yearUnit = "Year";
                    } else {
                        yearUnit = "Years";
                    }
                    String dayUnit;
                    if (shownDays == 1L) {
                        dayUnit = "Day";
                    } else {
                        dayUnit = "Days";
                    }
                    String yearText = String.valueOf(years);
                    String dayText = String.valueOf(shownDays);
                    float yearColumn = Math.max(numberPaint.measureText(yearText), unitPaint.measureText(yearUnit));
                    float dayColumn = Math.max(numberPaint.measureText(dayText), unitPaint.measureText(dayUnit));
                    float columnsLeft = (side - (yearColumn + columnGap + dayColumn)) / 2.0F;
                    float yearCenter = yearColumn / 2.0F + columnsLeft;
                    float dayCenter = dayColumn / 2.0F + (columnsLeft + yearColumn + columnGap);
                    canvas.drawText(yearText, yearCenter - numberPaint.measureText(yearText) / 2.0F, numberBaseline, numberPaint);
                    canvas.drawText(yearUnit, yearCenter - unitPaint.measureText(yearUnit) / 2.0F, unitBaseline, unitPaint);
                    canvas.drawText(dayText, dayCenter - numberPaint.measureText(dayText) / 2.0F, numberBaseline, numberPaint);
                    canvas.drawText(dayUnit, dayCenter - unitPaint.measureText(dayUnit) / 2.0F, unitBaseline, unitPaint);
                } else {
                    String dayUnit;
                    if (shownDays == 1L) {
                        dayUnit = "Day";
                    } else {
                        dayUnit = "Days";
                    }
                    String dayText = String.valueOf(shownDays);
                    float dayTextWidth = numberPaint.measureText(dayText);
                    float dayUnitWidth = unitPaint.measureText(dayUnit);
                    canvas.drawText(dayText, (side - dayTextWidth) / 2.0F, numberBaseline, numberPaint);
                    canvas.drawText(dayUnit, (side - dayUnitWidth) / 2.0F, unitBaseline, unitPaint);
                }
                Paint dividerPaint = new Paint(1);
                dividerPaint.setColor(ThemeColors.BORDER_GRAY);
                dividerPaint.setStrokeWidth(density * 1.0F);
                dividerPaint.setStyle(Paint.Style.STROKE);
                // The divider leaves 20 dp on each side. Unlike the other spacing, this margin is
                // not multiplied by scale: at density 2.75 a 412 px card gets a 302 px line. A
                // negative length is clamped to 0.
                float lineLength = side - 20.0F * density * 2.0F;
                if (lineLength < 0.0F) {
                    lineLength = 0.0F;
                }
                float lineStart = (side - lineLength) / 2.0F;
                canvas.drawLine(lineStart, dividerY, lineStart + lineLength, dividerY, dividerPaint);
                String label;
                // Only types "1" and "2" have a caption. For any other type neither the caption
                // nor the date line is drawn, and the area above the divider holds only the
                // numbers.
                if (type.equals("1")) {
                    label = "-- \u76ee\u6807\u65e5 --";
                } else if (type.equals("2")) {
                    label = "-- \u8d77\u59cb\u65e5 --";
                } else {
                    label = "";
                }
                if (label.length() != 0) {
                    canvas.drawText(label, (side - labelPaint.measureText(label)) / 2.0F, labelBaseline, labelPaint);
                    String dateText = payload.date;
                    int calendarType = payload.dateKind;
                    payload.resolveDisplayDate();
                    Integer lunarMonth = payload.lunarMonth;
                    Integer lunarDay = payload.lunarDay;
                    // For a lunar date kind, stored month and day are used when present. A leap
                    // month is passed as its negative number, so leap month 4 becomes -4. A
                    // missing or non-positive day leaves lunarText null and forces conversion from
                    // the Gregorian date.
                    int leapMonth = payload.lunarLeap;
                    try {
                        if (calendarType == 1) {
                            String lunarText;
                            if (lunarMonth != null && lunarDay != null && lunarDay.intValue() > 0) {
                                int month = lunarMonth;
                                lunarText = LunarDateUtils.formatLunarDate(leapMonth == 1 && month > 0 ? -month : month, lunarDay);
                            } else {
                                lunarText = null;
                            }
                            // Without stored lunar parts, the Gregorian dateText is converted
                            // through LunarDate. Yearly mode shows only month and day; other modes
                            // prefix the lunar year name and the Gregorian year, joined with
                            // literal separators.
                            if (lunarText == null) {
                                LocalDate date = LocalDate.parse(dateText, LunarDateUtils.ISO_LOCAL_DATE);
                                Date legacyDate = LunarDateUtils.toDate(date);
                                LunarDate lunarDate = new LunarDate(legacyDate);
                                String monthDay = lunarDate.monthName() + "\u6708 " + LunarText.dayNames[lunarDate.day];
                                if (displayMode == 1) {
                                    dateText = monthDay;
                                } else {
                                    dateText = lunarDate.yearName() + "\uff08" + date.getYear() + "\uff09" + monthDay;
                                }
                            } else if (displayMode != 1) {
                                LocalDate date = LocalDate.parse(dateText, LunarDateUtils.ISO_LOCAL_DATE);
                                Date legacyDate = LunarDateUtils.toDate(date);
                                dateText = new LunarDate(legacyDate).yearName() + "\uff08" + date.getYear() + "\uff09" + lunarText;
                            } else {
                                dateText = lunarText;
                            }
                        } else {
                            // Non-yearly Gregorian dates keep the raw text and append a weekday
                            // label picked by ISO day-of-week number. Values 1 to 6 are listed and
                            // the default covers 7.
                            if (displayMode != 1) {
                                String weekday;
                                switch (LocalDate.parse(dateText, LunarDateUtils.ISO_LOCAL_DATE).getDayOfWeek().getValue()) {
                                    case 1:
                                        weekday = "\u661f\u671f\u4e00";
                                        break;
                                    case 2:
                                        weekday = "\u661f\u671f\u4e8c";
                                        break;
                                    case 3:
                                        weekday = "\u661f\u671f\u4e09";
                                        break;
                                    case 4:
                                        weekday = "\u661f\u671f\u56db";
                                        break;
                                    case 5:
                                        weekday = "\u661f\u671f\u4e94";
                                        break;
                                    case 6:
                                        weekday = "\u661f\u671f\u516d";
                                        break;
                                    default:
                                        weekday = "\u661f\u671f\u65e5";
                                        break;
                                }
                                dateText = dateText + "  " + weekday;
                            } else {
                                // Yearly Gregorian dates are reparsed and reformatted with the
                                // formatter from a0_2.A().
                                dateText = LocalDate.parse(dateText, LunarDateUtils.ISO_LOCAL_DATE).format(a0_2.A());
                            }
                        }
                    } catch (Exception e) {
                        // On a parse failure the raw date text is shown
                    }
                    // The date line is centred horizontally on the same baseline computed for the
                    // bottom of the card.
                    if (!StringsKt.isBlank(dateText)) {
                        canvas.drawText(dateText, (side - datePaint.measureText(dateText)) / 2.0F, dateBaseline, datePaint);
                    }
                }
                Bitmap scaledBitmap;
                try {
                    // bitmap is already sizePx square, so factor is 1 and both offsets are 0. This
                    // produces a same-size copy, and if it throws, the original bitmap is used
                    // instead.
                    int targetSize = Math.max(1, sizePx);
                    int sourceWidth = Math.max(1, bitmap.getWidth());
                    int sourceHeight = Math.max(1, bitmap.getHeight());
                    float target = targetSize;
                    float width = sourceWidth;
                    float height = sourceHeight;
                    float factor = Math.max(target / width, target / height);
                    scaledBitmap = Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.ARGB_8888);
                    Canvas scaledCanvas = new Canvas(scaledBitmap);
                    Paint scaledPaint = new Paint(1);
                    Matrix matrix = new Matrix();
                    matrix.postScale(factor, factor);
                    matrix.postTranslate((target - width * factor) / 2.0F, (target - height * factor) / 2.0F);
                    scaledCanvas.drawBitmap(bitmap, matrix, scaledPaint);
                } catch (Exception e) {
                    scaledBitmap = null;
                }
                BitmapLoader.setRemoteBitmap(views, R.id.countdown_image, WidgetDrawing.roundedBitmap(context, scaledBitmap == null ? bitmap : scaledBitmap, 1.0F));
                String descriptionDate = payload.resolveDisplayDate();
                // The content description packs title, colour, the day-only flag, icon and
                // resolved date into one underscore-separated string, so a change in any of them
                // changes the description.
                views.setContentDescription(R.id.countdown_image,
                        StringBuilders.of("cd_", title, "_", color, "_").append(daysOnly).append("_").append(icon).append("_").append(descriptionDate).toString());
                views.setViewVisibility(R.id.countdown_image, View.VISIBLE);
                return views;
            }
        }
        // Same ordinal-to-name mapping as applyFallbackImage.
        int ordinal = size.ordinal();
        String imageName;
        if (ordinal != 1) {
            if (ordinal != 2) {
                if (ordinal != 3) {
                    imageName = "img_0";
                } else {
                    imageName = "img_4x4";
                }
            } else {
                imageName = "img_4x2";
            }
        } else {
            imageName = "img_2x3";
        }
        // Unlike the painted card, this path takes metrics for the instance's real size.
        WidgetLayoutMetrics metrics = buildSizeInfo(context, appWidgetId, size);
        int minSide = Math.min(metrics.widthDp, metrics.heightDp);
        if (minSide < 1) {
            minSide = 1;
        }
        int identifier = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        Bitmap bitmap;
        if (identifier != 0) {
            try {
                // The placeholder is square, with a side of the shorter fitted dp dimension times
                // density, clamped to at least 1 px.
                int heightPx = (int) (minSide * context.getResources().getDisplayMetrics().density);
                int widthPx;
                if (heightPx < 1) {
                    widthPx = 1;
                } else {
                    widthPx = heightPx;
                }
                if (heightPx < 1) {
                    heightPx = 1;
                }
                // Keep the decoded placeholder within 512 px
                if (widthPx > 512 || heightPx > 512) {
                    float limit = 512;
                    float width = widthPx;
                    float height = heightPx;
                    // The scale keeps the aspect ratio: a 700 × 700 px target becomes 512 × 512
                    // with a factor of 512/700.
                    float factor = Math.min(limit / width, limit / height);
                    widthPx = (int) (width * factor);
                    if (widthPx < 1) {
                        widthPx = 1;
                    }
                    heightPx = (int) (height * factor);
                    if (heightPx < 1) {
                        heightPx = 1;
                    }
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap.Config config = options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap decoded = BitmapFactory.decodeResource(context.getResources(), identifier, options);
                if (decoded != null) {
                    // Scales by the larger ratio so the decoded image covers the target, then
                    // crops the centre. A 1000 × 500 drawable aimed at 512 × 512 gets factor
                    // max(0.512, 1.024) = 1.024, becoming 1024 × 512; left is then 256 and top 0,
                    // giving a 512 × 512 crop.
                    float factor = Math.max((float) widthPx / decoded.getWidth(), (float) heightPx / decoded.getHeight());
                    int scaledWidth = (int) (decoded.getWidth() * factor);
                    if (scaledWidth < 1) {
                        scaledWidth = 1;
                    }
                    int scaledHeight = (int) (decoded.getHeight() * factor);
                    if (scaledHeight < 1) {
                        scaledHeight = 1;
                    }
                    Bitmap scaled = Bitmap.createScaledBitmap(decoded, scaledWidth, scaledHeight, true);
                    int left = (scaledWidth - widthPx) / 2;
                    if (left < 0) {
                        left = 0;
                    }
                    int top = (scaledHeight - heightPx) / 2;
                    if (top < 0) {
                        top = 0;
                    }
                    int maxWidth = scaled.getWidth() - left;
                    int cropWidth = widthPx <= maxWidth ? widthPx : maxWidth;
                    int maxHeight = scaled.getHeight() - top;
                    Bitmap cropped = Bitmap.createBitmap(scaled, left, top, cropWidth, heightPx <= maxHeight ? heightPx : maxHeight);
                    // createScaledBitmap and createBitmap may hand back their source unchanged, so
                    // each intermediate is recycled only when it is a different object from the
                    // one still needed.
                    if (!scaled.equals(decoded)) {
                        scaled.recycle();
                    }
                    if (!cropped.equals(decoded)) {
                        decoded.recycle();
                    }
                    // The crop is drawn onto a cleared target of exact size, so a crop shorter
                    // than the target leaves transparent margins.
                    Bitmap output = Bitmap.createBitmap(widthPx, heightPx, config);
                    output.eraseColor(0);
                    new Canvas(output).drawBitmap(cropped, 0.0F, 0.0F, new Paint(1));
                    if (!cropped.equals(output)) {
                        cropped.recycle();
                    }
                    bitmap = BitmapLoader.shrinkBitmap(output);
                } else {
                    bitmap = null;
                }
            } catch (Exception e) {
                bitmap = null;
            }
        } else {
            bitmap = null;
        }
        if (bitmap != null) {
            BitmapLoader.setRemoteBitmap(views, R.id.countdown_image, bitmap);
        } else {
            // When decoding or scaling fails, the view shows the drawable resource itself, letting
            // the system scale it. If even that name is missing, the image keeps its layout
            // default.
            int fallbackIdentifier = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
            if (fallbackIdentifier != 0) {
                views.setImageViewResource(R.id.countdown_image, fallbackIdentifier);
            }
        }
        views.setViewVisibility(R.id.countdown_image, View.VISIBLE);
        return views;
    }

    /**
     * Picks one of four layouts: habit or plan by kind, and medium or small by size, where any
     * size other than MEDIUM takes the small layout. The header and background are set up the same
     * way for every state. State ordinal 0 hides both loading image and list, ordinal 1 binds the
     * list adapter and click template, and any other ordinal throws NoWhenBranchMatchedException.
     */
    public static RemoteViews buildCheckinViews(Context context, WidgetInstance instance, ListPayload payload, WidgetState state) {
        WidgetStyle style = instance.style;
        int appWidgetId = instance.appWidgetId;
        String packageName = context.getPackageName();
        WidgetSize size = instance.size;
        String sizeKey = size.key;
        WidgetKind kind = instance.kind;
        String kindKey = kind.key;
        WidgetKind habitKind = WidgetKind.TODAY_HABIT_CHECKIN;
        int layoutId;
        if (kind == habitKind) {
            switch (size) {
                case MEDIUM:
                    layoutId = R.layout.habit_checkin_medium;
                    break;
                default:
                    layoutId = R.layout.habit_checkin_small;
                    break;
            }
        } else {
            switch (size) {
                case MEDIUM:
                    layoutId = R.layout.plan_checkin_medium;
                    break;
                default:
                    layoutId = R.layout.plan_checkin_small;
                    break;
            }
        }
        RemoteViews views = new RemoteViews(packageName, layoutId);
        WidgetLayoutMetrics metrics = buildSizeInfo(context, appWidgetId, size);
        // The root's own background is made transparent (0) and the rounded bitmap in the outer
        // background view gives the widget its colour, so the bitmap's rounded corners are not
        // covered.
        views.setInt(R.id.today_plan_root_container, "setBackgroundColor", 0);
        int backgroundColor = WidgetDrawing.parseColor(style.backgroundColor);
        int width = metrics.widthDp;
        int height = metrics.heightDp;
        // The corner radius from cornerRadiusFor (8 or 12) is multiplied by the metrics scale
        // before the bitmap is built.
        float cornerRadius = cornerRadiusFor(size);
        Bitmap background = WidgetDrawing.createRoundRectBitmap(context, width, height, backgroundColor, metrics.scale * cornerRadius);
        if (background != null) {
            views.setImageViewBitmap(R.id.today_plan_outer_bg, background);
        }
        String title;
        switch (kind) {
            case TODAY_HABIT_CHECKIN:
                title = "\u4eca\u65e5\u4e60\u60ef\u6253\u5361";
                break;
            default:
                title = "\u4eca\u65e5\u8ba1\u5212\u6253\u5361";
                break;
        }
        views.setTextViewText(R.id.today_plan_title, title);
        String today = LocalDate.now().format(DateFormats.headerDateFormatter());
        views.setTextViewText(R.id.today_plan_date, today);
        scaleTextSize(views, R.id.today_plan_title, 14.0F, metrics);
        scaleTextSize(views, R.id.today_plan_date, 10.0F, metrics);
        String icon = style.iconPath;
        // The big icon is hidden when the path is null, blank or fails to load, so the header
        // never shows a stale icon.
        if (icon != null && !StringsKt.isBlank(icon)) {
            Bitmap iconBitmap = BitmapLoader.loadBitmap(context, icon, metrics.toPixelsAtLeastOne(48.0F));
            if (iconBitmap != null) {
                BitmapLoader.setRemoteBitmap(views, R.id.today_plan_big_icon, iconBitmap);
                views.setViewVisibility(R.id.today_plan_big_icon, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.today_plan_big_icon, View.GONE);
            }
        } else {
            views.setViewVisibility(R.id.today_plan_big_icon, View.GONE);
        }
        // Only plan layouts get the extra inner padding of 12 dp horizontally and 8 dp vertically.
        if (kind != habitKind) {
            int horizontalPadding = metrics.toPixels(12.0F);
            int verticalPadding = metrics.toPixels(8.0F);
            views.setViewPadding(R.id.today_plan_white_box, horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }
        int widgetId = instance.appWidgetId;
        boolean hasItems = true;
        WidgetIntents.applyCommonLayout(views, context, widgetId, kindKey, size, R.id.today_plan_root_container, R.id.today_plan_outer_bg,
                R.id.today_plan_header, R.id.today_plan_title, R.id.today_plan_date, R.id.today_plan_big_icon,
                R.id.today_plan_white_box, R.id.today_plan_empty, R.id.today_plan_loading_image);
        int ordinal = state.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchMatchedException();
            }
            // Widget id, kind and size travel to the list service as extras. The action and data
            // URI also embed the id and kind, so Intent.filterEquals treats each widget's adapter
            // intent as different.
            Intent serviceIntent = new Intent(context, LunaListRemoteViewsService.class);
            serviceIntent.putExtra("appWidgetId", appWidgetId);
            serviceIntent.putExtra("cn.selbeza.lunawidget.EXTRA_KIND", kindKey);
            serviceIntent.putExtra("cn.selbeza.lunawidget.EXTRA_SIZE", sizeKey);
            serviceIntent.setAction("cn.selbeza.lunawidget.LIST_" + appWidgetId + "_" + kindKey);
            // A distinct data URI keeps each widget's adapter intent apart
            Uri uri = Uri.parse("lunawidget://list/" + appWidgetId + "/" + kindKey + "/" + sizeKey);
            serviceIntent.setData(uri);
            views.setRemoteAdapter(R.id.today_plan_list, serviceIntent);
            views.setEmptyView(R.id.today_plan_list, R.id.today_plan_empty);
            // Recomputes metrics with the same arguments as above just for the empty-view text
            // size.
            scaleTextSize(views, R.id.today_plan_empty, 10.0F, buildSizeInfo(context, appWidgetId, size));
            // Sets the template that list items' fill-in intents are merged into. The request code
            // is unique per widget: id 42 gives 42011. On API 31 and later, FLAG_MUTABLE is needed
            // so fill-in extras can be added to the broadcast.
            Intent checkinIntent = new Intent(context, WidgetActionReceiver.class);
            checkinIntent.setAction("cn.selbeza.lunawidget.ACTION_PLAN_CHECKIN");
            checkinIntent.putExtra("appWidgetId", appWidgetId);
            checkinIntent.setPackage(context.getPackageName());
            checkinIntent.setComponent(new ComponentName(context, WidgetActionReceiver.class));
            checkinIntent.setData(Uri.parse("lunawidget://plan_click/" + appWidgetId));
            views.setPendingIntentTemplate(R.id.today_plan_list,
                    PendingIntent.getBroadcast(context, appWidgetId * 1000 + 11, checkinIntent,
                    Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT));
            List items;
            // hasItems is false when the payload, its item list or the list's contents are
            // missing. In that case the list view is hidden rather than shown empty.
            if (payload == null || (items = payload.items) == null || items.isEmpty()) {
                hasItems = false;
            }
            views.setViewVisibility(R.id.today_plan_loading_image, View.GONE);
            views.setViewVisibility(R.id.today_plan_list, hasItems ? View.VISIBLE : View.GONE);
            return views;
        }
        views.setViewVisibility(R.id.today_plan_loading_image, View.GONE);
        views.setViewVisibility(R.id.today_plan_list, View.GONE);
        return views;
    }

    /**
     * Maps size names to placeholder drawable names; any size not listed gets img_0.
     */
    public static String sizeKeyFor(WidgetSize widgetSize) {
        String str;
        switch (widgetSize) {
            case MEDIUM:
                str = "img_2x3";
                break;
            case WIDE:
                str = "img_4x2";
                break;
            case LARGE:
                str = "img_4x4";
                break;
            default:
                str = "img_0";
                break;
        }
        return str;
    }

    /**
     * Ordinals 1 to 3 get 12, every other ordinal 8; callers scale the value further.
     */
    public static final float cornerRadiusFor(WidgetSize size) {
        int ordinal = size.ordinal();
        if (ordinal != 1 && ordinal != 2 && ordinal != 3) {
            return 8.0F;
        }
        return 12.0F;
    }

    /**
     * Width is a third of the content width after removing 48 dp of margins and 4 dp gaps. For
     * widthDp 330: (282 − 4) / 3 − 4 ≈ 88.7 dp, which is 243 px at density 2.75. Height is a fixed
     * 130 dp. The 12 dp radius is capped at half the shorter side, so small boxes stay rounded
     * rather than distorted. Any exception returns null.
     */
    public static Bitmap createRoundedBackground(Context context, WidgetLayoutMetrics metrics, int color) {
        float density = metrics.density;
        float contentWidth = metrics.widthDp - 48;
        float columnWidth = ((contentWidth < 1.0F ? 1.0F : contentWidth) - 4.0F) / 3.0F - 4.0F;
        int width = (int) ((!(columnWidth < 1.0F) ? columnWidth : 1.0F) * density);
        if (width < 1) {
            width = 1;
        }
        int height = (int) (130.0F * density);
        if (height < 1) {
            height = 1;
        }
        float radius = density * 12.0F;
        float maxRadius = Math.min(width, height) / 2.0F;
        if (radius > maxRadius) {
            radius = maxRadius;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(1);
            paint.setColor(color);
            canvas.drawRoundRect(new RectF(0.0F, 0.0F, width, height), radius, radius, paint);
            return BitmapLoader.shrinkBitmap(bitmap);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Cover-scales and centre-crops to a size × size square. A 200 × 100 input with size 64 gets
     * factor 0.64, becomes 128 × 64, and is cropped from left 32, top 0. When a new scaled copy is
     * made, the input is recycled, so callers must not use the bitmap they passed in afterwards.
     */
    public static Bitmap scaleToSize(Bitmap bitmap, int size) {
        float target = size;
        float fMax = Math.max(target / bitmap.getWidth(), target / bitmap.getHeight());
        int width = (int) (bitmap.getWidth() * fMax);
        if (width < 1) {
            width = 1;
        }
        int height = (int) (bitmap.getHeight() * fMax);
        if (height < 1) {
            height = 1;
        }
        Bitmap scaled;
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            scaled = bitmap;
        } else {
            scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            if (!scaled.equals(bitmap)) {
                bitmap.recycle();
            }
        }
        int left = (width - size) / 2;
        if (left < 0) {
            left = 0;
        }
        int topOffset = (height - size) / 2;
        int top = topOffset >= 0 ? topOffset : 0;
        int maxWidth = scaled.getWidth() - left;
        int cropWidth = size <= maxWidth ? size : maxWidth;
        int maxHeight = scaled.getHeight() - top;
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(scaled, left, top, cropWidth, size > maxHeight ? maxHeight : size);
        // The intermediate is recycled only if it is neither the input (handled above) nor the
        // returned crop.
        if (!scaled.equals(bitmap) && !scaled.equals(bitmapCreateBitmap)) {
            scaled.recycle();
        }
        return bitmapCreateBitmap;
    }

    /**
     * Returns null when no drawable has this name or decoding throws; decodeResource itself may
     * also return null.
     */
    public static Bitmap loadDrawableBitmap(Context context, String str) {
        int identifier = context.getResources().getIdentifier(str, "drawable", context.getPackageName());
        if (identifier == 0) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            return BitmapFactory.decodeResource(context.getResources(), identifier, options);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Decodes exactly as loadDrawableBitmap does, with the same null results.
     */
    public static Bitmap loadDrawableBitmapCopy(Context context, String str) {
        int identifier = context.getResources().getIdentifier(str, "drawable", context.getPackageName());
        if (identifier == 0) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            return BitmapFactory.decodeResource(context.getResources(), identifier, options);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Trims the input, keeps the part after the last slash, then removes a .png and then a .jpg
     * ending, ignoring case. For example, " icons/Cat.PNG " gives "Cat", and "a.jpg.png" gives
     * "a", since both suffixes are removed in turn. Blank input, or a name that ends up empty as
     * in "dir/", returns str2.
     */
    public static String extractFileBaseName(String str, String str2) {
        if (!StringsKt.isBlank(str)) {
            String name = StringsKt.trim(str).toString();
            if (StringsKt.contains(name, '/', false)) {
                int slash = StringsKt.lastIndexOf(name, '/', StringsKt.getLastIndex(name), false);
                if (slash != -1) {
                    name = name.substring(slash + 1, name.length());
                }
            }
            if (StringsKt.endsWith(name, ".png", true)) {
                name = StringsKt.substringBeforeLast(name, ".", name);
            }
            if (StringsKt.endsWith(name, ".jpg", true)) {
                name = StringsKt.substringBeforeLast(name, ".", name);
            }
            if (name.length() != 0) {
                return name;
            }
        }
        return str2;
    }

    /**
     * Reloads when the cache is empty, recycled or held at another size. A null result from
     * loadBitmap is cached as well, so the next call retries the load.
     */
    public static Bitmap getRadioOnBitmap(Context context, int i) {
        Bitmap bitmapLoadBitmap;
        Bitmap bitmap = cachedRadioOnBitmap;
        if (bitmap == null || cachedRadioSize != i || bitmap.isRecycled()) {
            bitmapLoadBitmap = BitmapLoader.loadBitmap(context, "matrix/radio1.png", i);
            cachedRadioOnBitmap = bitmapLoadBitmap;
            cachedRadioSize = i;
        } else {
            bitmapLoadBitmap = cachedRadioOnBitmap;
        }
        return bitmapLoadBitmap;
    }

    /**
     * Works like getRadioOnBitmap, and both write the same shared size field.
     */
    public static Bitmap getRadioOffBitmap(Context context, int i) {
        Bitmap bitmapLoadBitmap;
        Bitmap bitmap = cachedRadioOffBitmap;
        if (bitmap == null || cachedRadioSize != i || bitmap.isRecycled()) {
            bitmapLoadBitmap = BitmapLoader.loadBitmap(context, "matrix/radio1_.png", i);
            cachedRadioOffBitmap = bitmapLoadBitmap;
            cachedRadioSize = i;
        } else {
            bitmapLoadBitmap = cachedRadioOffBitmap;
        }
        return bitmapLoadBitmap;
    }

    /**
     * Creates a fully transparent square. A non-positive or oversized size makes createBitmap
     * throw, and null is then cached for that size. The unshrunk original is recycled only when
     * shrinkBitmap returned a different, still-live bitmap.
     */
    public static Bitmap getBlankBitmap(Context context, int i) {
        Bitmap bitmapShrinkBitmap;
        Bitmap bitmap = cachedBlankBitmap;
        if (bitmap != null && cachedBlankSize == i && !bitmap.isRecycled()) {
            return cachedBlankBitmap;
        }
        try {
            Bitmap bitmapCreateBitmap = Bitmap.createBitmap(i, i, Bitmap.Config.ARGB_8888);
            bitmapCreateBitmap.eraseColor(0);
            bitmapShrinkBitmap = BitmapLoader.shrinkBitmap(bitmapCreateBitmap);
            if (bitmapShrinkBitmap != null && !bitmapShrinkBitmap.equals(bitmapCreateBitmap) && !bitmapCreateBitmap.isRecycled()) {
                bitmapCreateBitmap.recycle();
            }
        } catch (Exception e) {
            bitmapShrinkBitmap = null;
        }
        cachedBlankBitmap = bitmapShrinkBitmap;
        cachedBlankSize = i;
        return bitmapShrinkBitmap;
    }

    /**
     * Draws a square rounded tile with the caller's paint, a label near its bottom and the icon
     * centred in the space above. side is at least 1, so a zero or negative size still draws a 1
     * px tile.
     */
    public static void drawQuickBox(Canvas canvas, int left, int top, int size, float radius, Paint paint, Bitmap bitmap, String str) {
        int side = Math.max(1, size);
        float x = left;
        float y = top;
        float sideF = side;
        canvas.drawRoundRect(new RectF(x, y, x + sideF, y + sideF), radius, radius, paint);
        Paint paint3 = new Paint(1);
        paint3.setColor(-13092808);
        paint3.setTextAlign(Paint.Align.CENTER);
        paint3.setTypeface(Typeface.DEFAULT_BOLD);
        // Text starts at 9.2% of the side (at least 6) and may shrink to 7.2% (at least 5).
        paint3.setTextSize(Math.max(6.0f, 0.092f * sideF));
        float maxTextWidth = 0.9f * sideF;
        float minTextSize = Math.max(5.0f, 0.072f * sideF);
        // Shrink the label until it fits the tile
        while (paint3.measureText(str) > maxTextWidth && paint3.getTextSize() > minTextSize) {
            paint3.setTextSize(paint3.getTextSize() * 0.92f);
        }
        Paint.FontMetrics fontMetrics = paint3.getFontMetrics();
        // The label's bottom sits 5% of the side above the tile edge.
        float baseline = top + side - 0.05f * sideF - fontMetrics.bottom;
        float textTop = fontMetrics.ascent + baseline;
        // Width and height are each capped at 64% of the side separately, so a 300 × 100 icon in a
        // 200 px tile is drawn at 128 × 100 and its aspect ratio changes.
        int iconMax = Math.max(1, (int) (0.64f * sideF));
        int iconWidth;
        if (bitmap != null) {
            iconWidth = bitmap.getWidth();
            if (iconWidth > iconMax) {
                iconWidth = iconMax;
            }
        } else {
            iconWidth = 0;
        }
        int iconHeight;
        if (bitmap != null) {
            int height = bitmap.getHeight();
            iconHeight = height <= iconMax ? height : iconMax;
        } else {
            iconHeight = 0;
        }
        int iconLeft = (side - iconWidth) / 2 + left;
        // The icon is centred vertically between 6% below the tile top and 4% above the label's
        // ascent; when the label leaves no room, the icon sits at the area top.
        int areaTop = top + (int) (0.06f * sideF);
        int areaBottom = (int) (textTop - 0.04f * sideF);
        int offset = ((areaBottom < areaTop ? areaTop : areaBottom) - areaTop - iconHeight) / 2;
        int iconTop = areaTop + (offset >= 0 ? offset : 0);
        if (bitmap != null && iconWidth > 0 && iconHeight > 0) {
            float iconX = iconLeft;
            float iconY = iconTop;
            // Paint flags 3 combine anti-aliasing with bitmap filtering for smoother scaling.
            canvas.drawBitmap(bitmap, (Rect) null, new RectF(iconX, iconY, iconWidth + iconX, iconHeight + iconY), new Paint(3));
        }
        canvas.drawText(str, sideF / 2.0f + x, baseline, paint3);
    }

    /**
     * A missing or null is_check counts as 2, and only 1 means checked. A checked row gets flags
     * 17, anti-aliasing plus strike-through, and an unchecked one flag 1, anti-aliasing alone. The
     * same fill-in intent is set on both the header row and its radio, so tapping either sends the
     * toggle for this category position.
     */
    public static void bindGoalCategoryRow(Context context, RemoteViews rv, JSONObject category, int position, float radioSize, float textSize, WidgetLayoutMetrics metrics) {
        String title = category.optString("title", "");
        int isCheck = category.has("is_check") && !category.isNull("is_check") ? category.optInt("is_check", 2) : 2;
        boolean z;
        if (isCheck == 1) {
            z = true;
        } else {
            z = false;
        }
        rv.setTextViewText(R.id.item_name, title);
        rv.setTextColor(R.id.item_name, z ? -8026747 : -13092808);
        rv.setInt(R.id.item_name, "setPaintFlags", z ? 17 : 1);
        // textSize is multiplied by scale and scaledDensity and applied in pixels (unit 0), the
        // same sum scaleTextSize does.
        rv.setTextViewTextSize(R.id.item_name, 0, textSize * metrics.scale * metrics.scaledDensity);
        setRadioImage(context, rv, R.id.item_radio, z, radioSize);
        Intent intent = new Intent();
        intent.putExtra("goal_click_target", "toggle_main");
        intent.putExtra("goal_category_position", position);
        rv.setOnClickFillInIntent(R.id.category_header_row, intent);
        rv.setOnClickFillInIntent(R.id.item_radio, intent);
    }

    /**
     * Every sub row and the container are hidden first, so a reused list item never keeps rows
     * from an earlier category.
     */
    public static void bindGoalSubItems(Context context, RemoteViews rv, JSONObject category, int position, float radioSize, float textSize, WidgetLayoutMetrics metrics) {
        for (int row = 0; row < 12; row++) {
            rv.setViewVisibility(subRowIds[row], View.GONE);
        }
        rv.setViewVisibility(R.id.sub_items_container, View.GONE);
        // "content" may be a JSON array or a JSON string
        JSONArray content;
        try {
            Object raw = category.opt("content");
            if (raw instanceof JSONArray) {
                content = (JSONArray) raw;
            } else if (raw instanceof String) {
                if (StringsKt.isBlank((CharSequence) raw)) {
                    content = new JSONArray();
                } else {
                    content = new JSONArray((String) raw);
                }
            } else {
                content = null;
            }
        } catch (Exception e) {
            content = null;
        }
        // Shows at most 12 rows. Items with neither value nor title text are skipped, and row
        // slots are filled in order. goal_sub_position keeps the original array index, so items
        // [blank, "A"] put "A" in row 0 with sub position 1.
        if (content != null && content.length() != 0) {
            try {
                int length = content.length();
                int shown = 0;
                for (int index = 0; index < length && shown < 12; index++) {
                    JSONObject item = content.optJSONObject(index);
                    if (item != null) {
                        String text = StringsKt.trim(item.optString("value", "")).toString();
                        if (text.length() == 0) {
                            text = StringsKt.trim(item.optString("title", "")).toString();
                        }
                        if (text.length() != 0) {
                            boolean checked = item.optBoolean("checked", false);
                            rv.setViewVisibility(subRowIds[shown], View.VISIBLE);
                            rv.setTextViewText(subTextIds[shown], text);
                            rv.setTextColor(subTextIds[shown], checked ? -8026747 : -10066330);
                            rv.setInt(subTextIds[shown], "setPaintFlags", checked ? 17 : 1);
                            rv.setTextViewTextSize(subTextIds[shown], 0, metrics.scale * textSize * metrics.scaledDensity);
                            setRadioImage(context, rv, subRadioIds[shown], checked, radioSize);
                            Intent intent = new Intent();
                            intent.putExtra("goal_click_target", "toggle_sub");
                            intent.putExtra("goal_category_position", position);
                            intent.putExtra("goal_sub_position", index);
                            rv.setOnClickFillInIntent(subRowIds[shown], intent);
                            rv.setOnClickFillInIntent(subRadioIds[shown], intent);
                            shown++;
                        }
                    }
                }
                // The container becomes visible only when at least one row was filled. An
                // exception mid-loop hides all rows again and leaves the container hidden.
                if (shown > 0) {
                    rv.setViewVisibility(R.id.sub_items_container, View.VISIBLE);
                    return;
                }
            } catch (Exception e) {
                for (int row = 0; row < 12; row++) {
                    rv.setViewVisibility(subRowIds[row], View.GONE);
                }
            }
        }
    }

    /**
     * Reads the launcher's minimum width and height options, both in dp, and falls back to
     * resource defaults when they are missing or zero. It then fits the largest box with the
     * size's aspect ratio inside them and derives a scale clamped to 0.85 to 1.35. Any size
     * ordinal outside 0 to 3 throws NoWhenBranchMatchedException.
     */
    public static WidgetLayoutMetrics buildSizeInfo(Context ctx, int appWidgetId, WidgetSize size) {
        BaseBundle appWidgetOptions = AppWidgetManager.getInstance(ctx).getAppWidgetOptions(appWidgetId);
        DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        float scaledDensity = displayMetrics.scaledDensity;
        Resources resources = ctx.getResources();
        float resourceDensity = resources.getDisplayMetrics().density;
        // Floors the density used for the dp conversion so that dimenToPixels never divides by
        // zero.
        if (resourceDensity < 0.01f) {
            resourceDensity = 0.01f;
        }
        // Default size from resources, used when the launcher reports none
        int ordinal = size.ordinal();
        int[] defaultSize;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        throw new NoWhenBranchMatchedException();
                    }
                    defaultSize = new int[]{dimenToPixels(resources, resourceDensity, R.dimen.luna_widget_min_w_4),
                            dimenToPixels(resources, resourceDensity, R.dimen.luna_widget_min_h_4)};
                } else {
                    defaultSize = new int[]{dimenToPixels(resources, resourceDensity, R.dimen.luna_widget_min_w_4),
                            dimenToPixels(resources, resourceDensity, R.dimen.luna_widget_min_h_2_wide)};
                }
            } else {
                defaultSize = new int[]{dimenToPixels(resources, resourceDensity, R.dimen.luna_widget_min_w_2),
                        dimenToPixels(resources, resourceDensity, R.dimen.luna_widget_min_h_3)};
            }
        } else {
            defaultSize = new int[]{dimenToPixels(resources, resourceDensity, R.dimen.luna_widget_min_w_2),
                    dimenToPixels(resources, resourceDensity, R.dimen.luna_widget_min_h_2)};
        }
        int minWidth = appWidgetOptions.getInt("appWidgetMinWidth", 0);
        int minHeight = appWidgetOptions.getInt("appWidgetMinHeight", 0);
        if (minWidth <= 0) {
            minWidth = defaultSize[0];
        }
        if (minHeight <= 0) {
            minHeight = defaultSize[1];
        }
        int aspectOrdinal = size.ordinal();
        int[] aspect;
        if (aspectOrdinal != 0) {
            if (aspectOrdinal == 1) {
                aspect = new int[]{2, 3};
            } else if (aspectOrdinal == 2) {
                aspect = new int[]{2, 1};
            } else {
                if (aspectOrdinal != 3) {
                    throw new NoWhenBranchMatchedException();
                }
                aspect = new int[]{1, 1};
            }
        } else {
            aspect = new int[]{1, 1};
        }
        int aspectWidth = aspect[0];
        int aspectHeight = aspect[1];
        if (minWidth < 1) {
            minWidth = 1;
        }
        if (minHeight < 1) {
            minHeight = 1;
        }
        // Fit the largest box with the size's aspect ratio into the reported size
        int[] fitted;
        // A 2:3 size reported as 180 × 300 has ratio 0.667. Since 180 / 300 = 0.6 is smaller, the
        // height becomes 180 / 0.667 = 270, giving 180 × 270. Equal ratios simply take the smaller
        // side for both.
        if (aspectWidth > 0 && aspectHeight > 0) {
            if (aspectWidth == aspectHeight) {
                fitted = new int[2];
                fitted[1] = fitted[0] = Math.min(minWidth, minHeight);
            } else {
                float ratio = (float) aspectWidth / aspectHeight;
                float width = minWidth;
                float height = minHeight;
                if (width / height >= ratio) {
                    int fittedWidth = (int) (height * ratio);
                    fitted = new int[]{fittedWidth < 1 ? 1 : fittedWidth, minHeight};
                } else {
                    int fittedHeight = (int) (width / ratio);
                    fitted = new int[]{minWidth, fittedHeight < 1 ? 1 : fittedHeight};
                }
            }
        } else {
            fitted = new int[]{minWidth, minHeight};
        }
        int widthDp = fitted[0];
        int heightDp = fitted[1];
        int scaleOrdinal = size.ordinal();
        float scale;
        if (scaleOrdinal != 0) {
            if (scaleOrdinal != 1) {
                if (scaleOrdinal != 2) {
                    if (scaleOrdinal != 3) {
                        throw new NoWhenBranchMatchedException();
                    }
                    // The reference sizes are 155 dp for a unit cell and 310 dp for a double. For
                    // the 180 × 270 example, ordinal 1 gives min(180/155, 270/230) = min(1.161,
                    // 1.174) = 1.161.
                    scale = RangesKt.coerceIn((float) Math.max(1, Math.min(widthDp, heightDp)) / 310, 0.85f, 1.35f);
                } else {
                    scale = RangesKt.coerceIn(Math.min((float) widthDp / 310, (float) heightDp / 155), 0.85f, 1.35f);
                }
            } else {
                scale = RangesKt.coerceIn(Math.min((float) widthDp / 155, (float) heightDp / 230), 0.85f, 1.35f);
            }
        } else {
            scale = RangesKt.coerceIn((float) Math.max(1, Math.min(widthDp, heightDp)) / 155, 0.85f, 1.35f);
        }
        return new WidgetLayoutMetrics(widthDp, heightDp, scale, density, scaledDensity);
    }

    /**
     * Returns the input itself when it already has the target size. Otherwise it cover-scales and
     * centre-crops like scaleToSize, but never recycles the input: callers own it and must free it
     * themselves, as updatePlaceholder does.
     */
    public static Bitmap centerCropTo(Bitmap bitmap, int width, int height) {
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        float fMax = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int width2 = (int) (bitmap.getWidth() * fMax);
        if (width2 < 1) {
            width2 = 1;
        }
        int height2 = (int) (bitmap.getHeight() * fMax);
        if (height2 < 1) {
            height2 = 1;
        }
        Bitmap bitmapCreateScaledBitmap = Bitmap.createScaledBitmap(bitmap, width2, height2, true);
        int left = (width2 - width) / 2;
        if (left < 0) {
            left = 0;
        }
        int topOffset = (height2 - height) / 2;
        int top = topOffset >= 0 ? topOffset : 0;
        int maxWidth = bitmapCreateScaledBitmap.getWidth() - left;
        int cropWidth = width > maxWidth ? maxWidth : width;
        int maxHeight = bitmapCreateScaledBitmap.getHeight() - top;
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(bitmapCreateScaledBitmap, left, top, cropWidth, height > maxHeight ? maxHeight : height);
        if (!bitmapCreateScaledBitmap.equals(bitmap)) {
            bitmapCreateScaledBitmap.recycle();
        }
        return bitmapCreateBitmap;
    }

    /**
     * Unlike the other builders, this one sends its views directly to updateAppWidget instead of
     * returning them. The layout comes from the size ordinal and the image name from sizeKeyFor.
     * The click intent carries an empty kind key.
     */
    public static void updatePlaceholder(Context ctx, AppWidgetManager appWidgetManager, int appWidgetId, WidgetSize size) {
        int ordinal = size.ordinal();
        int layoutId;
        if (ordinal != 1) {
            if (ordinal != 2) {
                if (ordinal != 3) {
                    layoutId = R.layout.widget_placeholder_small;
                } else {
                    layoutId = R.layout.widget_placeholder_large;
                }
            } else {
                layoutId = R.layout.widget_placeholder_wide;
            }
        } else {
            layoutId = R.layout.widget_placeholder_medium;
        }
        RemoteViews remoteViews = new RemoteViews(ctx.getPackageName(), layoutId);
        WidgetLayoutMetrics widgetLayoutMetricsBuildSizeInfo = buildSizeInfo(ctx, appWidgetId, size);
        int widthDp = widgetLayoutMetricsBuildSizeInfo.widthDp;
        int heightDp = widgetLayoutMetricsBuildSizeInfo.heightDp;
        int sizeOrdinal = size.ordinal();
        ValueTriple placeholder;
        if (sizeOrdinal != 1) {
            if (sizeOrdinal != 2) {
                if (sizeOrdinal != 3) {
                    placeholder = new ValueTriple(widthDp, heightDp, sizeKeyFor(WidgetSize.SMALL));
                } else {
                    placeholder = new ValueTriple(widthDp, heightDp, sizeKeyFor(WidgetSize.LARGE));
                }
            } else {
                placeholder = new ValueTriple(widthDp, heightDp, sizeKeyFor(WidgetSize.WIDE));
            }
        } else {
            placeholder = new ValueTriple(widthDp, heightDp, sizeKeyFor(WidgetSize.MEDIUM));
        }
        int iIntValue = ((Number) placeholder.first).intValue();
        int iIntValue2 = ((Number) placeholder.second).intValue();
        String str2 = (String) placeholder.third;
        int iIdentifier2 = ctx.getResources().getIdentifier(str2, "drawable", ctx.getPackageName());
        Bitmap bitmapLoadBitmap = null;
        if (iIdentifier2 != 0) {
            try {
                float f = ctx.getResources().getDisplayMetrics().density;
                int widthPx = (int) (iIntValue * f);
                if (widthPx < 1) {
                    widthPx = 1;
                }
                // Target pixels come from the fitted dp size times density, each clamped to at
                // least 1 px before the 512 px limit is applied.
                int heightPx = (int) (iIntValue2 * f);
                if (heightPx < 1) {
                    heightPx = 1;
                }
                // Keep the decoded placeholder within 512 px
                int[] targetSize;
                if (widthPx <= 512 && heightPx <= 512) {
                    targetSize = new int[]{widthPx, heightPx};
                } else {
                    float limit = 512;
                    float width = widthPx;
                    float height = heightPx;
                    float factor = Math.min(limit / width, limit / height);
                    int limitedWidth = (int) (width * factor);
                    int limitedHeight = (int) (height * factor);
                    targetSize = new int[]{limitedWidth < 1 ? 1 : limitedWidth, limitedHeight < 1 ? 1 : limitedHeight};
                }
                int iMax = targetSize[0];
                int iMax2 = targetSize[1];
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap.Config config = options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bitmapDecodeResource = BitmapFactory.decodeResource(ctx.getResources(), iIdentifier2, options);
                if (bitmapDecodeResource != null) {
                    // The crop is drawn onto a cleared, alpha-enabled bitmap of the exact target
                    // size, so any uncovered edge stays transparent.
                    Bitmap bitmapCentralBitmap = centerCropTo(bitmapDecodeResource, iMax, iMax2);
                    if (!bitmapCentralBitmap.equals(bitmapDecodeResource)) {
                        bitmapDecodeResource.recycle();
                    }
                    Bitmap bitmapCreateBitmap = Bitmap.createBitmap(iMax, iMax2, config);
                    bitmapCreateBitmap.eraseColor(0);
                    bitmapCreateBitmap.setHasAlpha(true);
                    new Canvas(bitmapCreateBitmap).drawBitmap(bitmapCentralBitmap, 0.0f, 0.0f, new Paint(3));
                    if (!bitmapCentralBitmap.equals(bitmapCreateBitmap)) {
                        bitmapCentralBitmap.recycle();
                    }
                    bitmapLoadBitmap = BitmapLoader.shrinkBitmap(bitmapCreateBitmap);
                }
            } catch (Exception e) {
                // Falls back to the drawable resource below
            }
        }
        if (bitmapLoadBitmap != null) {
            BitmapLoader.setRemoteBitmap(remoteViews, R.id.placeholder_image, bitmapLoadBitmap);
        } else {
            // When decoding fails, the view uses the drawable resource itself; if even that name
            // is missing, only the visibility and click handler change.
            int iIdentifier3 = ctx.getResources().getIdentifier(str2, "drawable", ctx.getPackageName());
            if (iIdentifier3 != 0) {
                remoteViews.setImageViewResource(R.id.placeholder_image, iIdentifier3);
            }
        }
        remoteViews.setViewVisibility(R.id.placeholder_image, View.VISIBLE);
        PendingIntent pendingIntentK = WidgetIntents.createClickIntent(ctx, appWidgetId, "", size);
        if (pendingIntentK != null) {
            remoteViews.setOnClickPendingIntent(R.id.widget_placeholder_root, pendingIntentK);
        }
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    /**
     * The bitmap side is the shorter fitted dimension in pixels. The spec's scale is recomputed
     * here from that side against 310 dp for LARGE or 155 dp for other sizes, clamped to 0.85 to
     * 1.35. The corner radius, 16 dp for LARGE or 8 dp otherwise, is scaled by the metrics' own
     * scale instead. A LARGE side of 280 dp gives a spec scale of 280 / 310 ≈ 0.903.
     */
    public static SquareBitmapSpec buildCardSpec(Context ctx, int appWidgetId, WidgetSize size) {
        WidgetLayoutMetrics widgetLayoutMetricsBuildSizeInfo = buildSizeInfo(ctx, appWidgetId, size);
        float minSide = Math.min(widgetLayoutMetricsBuildSizeInfo.widthDp, widgetLayoutMetricsBuildSizeInfo.heightDp);
        if (minSide < 1.0F) {
            minSide = 1.0F;
        }
        int sizePx = (int) (widgetLayoutMetricsBuildSizeInfo.density * minSide);
        int bitmapSize = sizePx < 1 ? 1 : sizePx;
        float baseSize;
        switch (size) {
            case LARGE:
                baseSize = 310.0F;
                break;
            default:
                baseSize = 155.0F;
                break;
        }
        float scale = RangesKt.coerceIn(minSide / baseSize, 0.85F, 1.35F);
        float cornerDp;
        switch (size) {
            case LARGE:
                cornerDp = 16.0F;
                break;
            default:
                cornerDp = 8.0F;
                break;
        }
        float density = widgetLayoutMetricsBuildSizeInfo.density;
        return new SquareBitmapSpec(bitmapSize, density, scale, cornerDp * density * widgetLayoutMetricsBuildSizeInfo.scale, size == WidgetSize.LARGE);
    }

    /**
     * Moves items whose finished value is above 0 after the rest, keeping each group in its
     * original order. Arrays shorter than 2, or whose objects all fall into one group, are
     * returned unchanged. When a reorder happens, entries that are not JSON objects are dropped
     * from the result.
     */
    public static JSONArray sortUnfinishedFirst(JSONArray array) throws JSONException {
        if (array.length() >= 2) {
            JSONArray unfinished = new JSONArray();
            JSONArray finished = new JSONArray();
            int length = array.length();
            for (int index = 0; index < length; index++) {
                JSONObject object = array.optJSONObject(index);
                if (object != null) {
                    // "finished" may be a number or a numeric string
                    int finishedValue;
                    // Numbers are truncated with intValue, so 1.9 counts as finished and 0.5 does
                    // not. Strings are trimmed and parsed as integers, so " 2 " gives 2 and text
                    // that does not parse gives 0. Other types go through optInt with a default of
                    // 0.
                    if (object.has("finished")) {
                        Object raw = object.opt("finished");
                        if (raw != null) {
                            if (raw instanceof Integer) {
                                finishedValue = ((Number) raw).intValue();
                            } else if (raw instanceof Number) {
                                finishedValue = ((Number) raw).intValue();
                            } else if (!(raw instanceof String)) {
                                finishedValue = object.optInt("finished", 0);
                            } else {
                                Integer parsed = StringsKt.toIntOrNull(StringsKt.trim((String) raw).toString());
                                if (parsed != null) {
                                    finishedValue = parsed;
                                } else {
                                    finishedValue = 0;
                                }
                            }
                        } else {
                            finishedValue = 0;
                        }
                    } else {
                        finishedValue = 0;
                    }
                    if (finishedValue > 0) {
                        finished.put(object);
                    } else {
                        unfinished.put(object);
                    }
                }
            }
            if (finished.length() != 0 && unfinished.length() != 0) {
                array = new JSONArray();
                int unfinishedLength = unfinished.length();
                for (int index = 0; index < unfinishedLength; index++) {
                    array.put(unfinished.get(index));
                }
                int finishedLength = finished.length();
                for (int index = 0; index < finishedLength; index++) {
                    array.put(finished.get(index));
                }
            }
        }
        return array;
    }
}
