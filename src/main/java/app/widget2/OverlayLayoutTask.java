/*
 * Draws home-screen widget images on a Canvas and pushes them to AppWidgetManager, with one class
 * serving six tasks chosen by label. Labels 0 to 4 read a PlanWidgetUpdater from L$0, a
 * WidgetInstance from $the_day and a payload from $day_name, build RemoteViews on the
 * widget_countdown_small layout and call updateAppWidget; label 5 hands an Info and a String to a
 * Presenter. Label 0 delegates to WidgetRenderer, label 1 draws energy quote cards, 2 a focus-time
 * card, 3 a mood card, and 4 a gradient cover card in renderCountdown. Widgets whose bindPhase is
 * not READY get a size-based drawable instead. Callers go through invoke, which copies the task
 * with create before running invokeSuspend.
 */
package app.widget2;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import app.data.MindfulnessTypes;
import app.widget5.AccentColors;
import app.widget5.BitmapLoader;
import app.widget5.EnergyLayout;
import app.widget5.EnergySpec;
import app.widget5.SquareBitmapSpec;
import app.widget5.ThemeColorsAlt;
import app.widget5.WidgetDrawing;
import app.widget5.WidgetLayoutMetrics;
import app.widget5.WidgetRenderer;
import kotlin.collections.MapsKt;
import cn.calvonia.health.R;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import intents.WidgetIntents;
import suspending.SuspendLambdaBase;
import presenter.Info;
import presenter.Presenter;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.text.StringsKt;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import kotlin.NoWhenBranchMatchedException;

public final class OverlayLayoutTask extends SuspendLambdaBase implements Function2<Object, Object, Object> {
    /**
     * Selects the task that invokeSuspend, invoke and create run. The first constructor sets it
     * from its last argument (0 to 4), the second fixes it at 5, and create copies it to the new
     * instance.
     */
    public final int label;

    /**
     * For labels 0 to 4 this holds the PlanWidgetUpdater whose context is read. For label 5 it
     * holds the Presenter, which create assigns from its value argument because the second
     * constructor leaves it null.
     */
    public Object L$0;

    /**
     * The WidgetInstance for labels 0 to 4, supplying the app widget id, kind, size, style and
     * bindPhase; for label 5 it is the Info passed to the presenter.
     */
    public final Object $the_day;

    /**
     * The payload cast by label: CountdownPayload, EnergyTextPayload, FocusDurationPayload,
     * MoodPayload or WinningPayload for labels 0 to 4, the String name for label 5. Branches 1 to
     * 4 replace a null payload with a default constant.
     */
    public final Object $day_name;

    /**
     * The label must match the payload type stored in $day_name, because invokeSuspend and create
     * cast it by label and a mismatch throws ClassCastException. The arity 2 passed to super
     * matches the two arguments that invoke receives.
     */
    public OverlayLayoutTask(PlanWidgetUpdater $receiver, WidgetInstance $widget, Object $state, Continuation $completion, int $i0) {
        super(2, $completion);
        this.label = $i0;
        this.L$0 = $receiver;
        this.$the_day = $widget;
        this.$day_name = $state;
    }

    /**
     * L$0 is not set here. An instance built by this constructor gets its Presenter only through
     * create, so invokeSuspend must run on the copy that create returns, as invoke does; otherwise
     * present is called on null.
     */
    public OverlayLayoutTask(Info $info, String $name, Continuation $completion) {
        super(2, $completion);
        this.label = 5;
        this.$the_day = $info;
        this.$day_name = $name;
    }

    /**
     * Each branch ends with updateAppWidget, or with the presenter call, and then returns
     * Unit.INSTANCE. Label 4 returns the result of renderCountdown directly.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        // Labels 0 to 3 call throwOnFailure first, so a failed resume value is rethrown before any
        // drawing starts. Label 4 does the same inside renderCountdown, and the default branch
        // reads L$0 before checking.
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(obj);
                // The context comes from the updater and is used for resources, asset loading and
                // the AppWidgetManager that receives the finished views.
                Context context = ((PlanWidgetUpdater) this.L$0).context;
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                WidgetInstance widgetInstance = (WidgetInstance) this.$the_day;
                // Label 0 does no drawing of its own: WidgetRenderer builds the full views from
                // the payload and bind phase, and they replace the widget's content.
                RemoteViews renderCountdownViews = WidgetRenderer.buildCountdownViews(context, widgetInstance, (CountdownPayload) this.$day_name, widgetInstance.bindPhase);
                appWidgetManager.updateAppWidget(widgetInstance.appWidgetId, renderCountdownViews);
                break;
            case 1:
                ResultKt.throwOnFailure(obj);
                Context context2 = ((PlanWidgetUpdater) this.L$0).context;
                AppWidgetManager innerWidgetID2 = AppWidgetManager.getInstance(context2);
                WidgetInstance widgetInstance2 = (WidgetInstance) this.$the_day;
                EnergyTextPayload energyPayload = (EnergyTextPayload) this.$day_name;
                WidgetState state2 = widgetInstance2.bindPhase;
                // Label 1 starts from a fresh widget_countdown_small layout. The same click intent
                // goes on both the root and the image so a tap anywhere opens one target; when
                // createClickIntent returns null, no click handler is set.
                RemoteViews views2 = new RemoteViews(context2.getPackageName(), R.layout.widget_countdown_small);
                int widgetId2 = widgetInstance2.appWidgetId;
                WidgetKind widgetKind2 = widgetInstance2.kind;
                String kindOrDefault = widgetKind2.key;
                WidgetSize small = widgetInstance2.size;
                PendingIntent widgetClickPendingIntent2 = WidgetIntents.createClickIntent(context2, widgetId2, kindOrDefault, small);
                if (widgetClickPendingIntent2 != null) {
                    views2.setOnClickPendingIntent(R.id.widget_countdown_root, widgetClickPendingIntent2);
                    views2.setOnClickPendingIntent(R.id.countdown_image, widgetClickPendingIntent2);
                }
                // Only kinds in mindfulnessKinds get a drawn card. Any other kind gets the generic
                // countdown views built with a null payload.
                if (MindfulnessTypes.mindfulnessKinds.contains(widgetKind2)) {
                    // A null payload becomes EMPTY, so the trim and length checks below never see
                    // a null payload.
                    EnergyTextPayload payload2 = energyPayload != null ? energyPayload : EnergyTextPayload.EMPTY;
                    // Background image and text layout per energy widget kind
                    EnergySpec spec;
                    // Kind ordinals 9, 10 and 11 each pair a background asset with one of three
                    // text layouts. Any other mindfulness kind leaves spec null, so bg2 stays null
                    // and the generic views are used instead.
                    switch (widgetKind2.ordinal()) {
                        case 9:
                            spec = new EnergySpec("images/energy/motivation.jpg", EnergyLayout.MINDFULNESS);
                            break;
                        case 10:
                            spec = new EnergySpec("images/energy/iman.jpg", EnergyLayout.INTROVERT);
                            break;
                        case 11:
                            spec = new EnergySpec("images/energy/cosmic.jpg", EnergyLayout.UNIVERSE);
                            break;
                        default:
                            spec = null;
                            break;
                    }
                    Bitmap bg2 = null;
                    if (spec != null) {
                        // The card spec supplies the square side in pixels, the density, the text
                        // scale, the corner radius and whether the card is large. All sizes below
                        // are derived from these values.
                        SquareBitmapSpec specInfo2 = WidgetRenderer.buildCardSpec(context2, widgetId2, small);
                        boolean isLarge2 = specInfo2.isLarge;
                        float density2 = specInfo2.density;
                        int sidePx2 = specInfo2.sidePx;
                        Bitmap bg = BitmapLoader.loadBitmap(context2, spec.backgroundAsset, sidePx2);
                        // The loaded image is forced to exactly sidePx square. The original is
                        // recycled only when createScaledBitmap returned a different object; it
                        // returns the source itself when the size already matches.
                        if (bg != null && (bg.getWidth() != sidePx2 || bg.getHeight() != sidePx2)) {
                            Bitmap scaled2 = Bitmap.createScaledBitmap(bg, sidePx2, sidePx2, true);
                            if (!Intrinsics.areEqual(scaled2, bg)) {
                                bg.recycle();
                            }
                            bg = scaled2;
                        }
                        // out2 is the card itself. The background is painted at the origin, then
                        // recycled because only out2 is kept.
                        Bitmap out2 = Bitmap.createBitmap(sidePx2, sidePx2, Bitmap.Config.ARGB_8888);
                        Canvas canvas2 = new Canvas(out2);
                        if (bg != null) {
                            canvas2.drawBitmap(bg, 0.0f, 0.0f, (Paint) null);
                            if (!bg.equals(out2)) {
                                bg.recycle();
                            }
                        }
                        // When the trimmed content is empty, only the background is kept: no
                        // header and no text are drawn.
                        String content = StringsKt.trim(payload2.content).toString();
                        float textScale2 = specInfo2.textScale;
                        if (content.length() > 0) {
                            // The layout ordinal picks one of three drawing schemes, and an
                            // unknown ordinal throws NoWhenBranchMatchedException. Each scheme
                            // draws a fixed header at the top-left, inside a 12 dp padding on
                            // large cards or 8 dp on small ones.
                            switch (spec.layout.ordinal()) {
                                case 0:
                                    // Example at density 2.75 on a small card: padding is (int)(8
                                    // × 2.75) = 22 px. With a 400 px side, the text width is 400 −
                                    // 44 = 356 px.
                                    int padding = (int) ((isLarge2 ? 12.0f : 8.0f) * density2);
                                    int contentW2 = sidePx2 - (padding * 2);
                                    TextPaint headerPaint2 = WidgetDrawing.createBoldTextPaint(density2, textScale2, Color.BLACK, isLarge2);
                                    TextPaint textPaint2 = WidgetDrawing.createTextPaint(density2, textScale2, isLarge2, false);
                                    Layout headerLayout = WidgetDrawing.createStaticLayout("每日正念", headerPaint2, contentW2, Layout.Alignment.ALIGN_NORMAL, 0.0f);
                                    canvas2.save();
                                    canvas2.translate((float) padding, (float) padding);
                                    headerLayout.draw(canvas2);
                                    canvas2.restore();
                                    // The content area starts 6 dp below the header, and the quote
                                    // is centred in the remaining height, then lifted by 10 dp.
                                    // Example: side 400, padding 22, header 40, density 2.75 gives
                                    // contentY 78 and remaining 300. A 120 px quote then starts at
                                    // 90 + 78 − 27 = 141.
                                    int contentY2 = padding + headerLayout.getHeight() + ((int) (6 * density2));
                                    int remainingH2 = (sidePx2 - contentY2) - padding;
                                    Layout textLayout2 = WidgetDrawing.createStaticLayout(content, textPaint2, contentW2, Layout.Alignment.ALIGN_CENTER, 0.2f);
                                    canvas2.save();
                                    canvas2.translate((float) padding, (float) (((remainingH2 - textLayout2.getHeight()) / 2) + contentY2 - ((int) (10 * density2))));
                                    textLayout2.draw(canvas2);
                                    canvas2.restore();
                                    break;
                                case 1:
                                    // This layout adds an optional author line under the quote. It
                                    // is right-aligned with ALIGN_OPPOSITE, and its size is 11 or
                                    // 8 times density times text scale.
                                    String author2 = StringsKt.trim(payload2.author).toString();
                                    int padding2 = (int) ((isLarge2 ? 12.0f : 8.0f) * density2);
                                    int contentW3 = sidePx2 - (padding2 * 2);
                                    TextPaint headerPaint3 = WidgetDrawing.createBoldTextPaint(density2, textScale2, Color.BLACK, isLarge2);
                                    TextPaint textPaint3 = WidgetDrawing.createTextPaint(density2, textScale2, isLarge2, false);
                                    TextPaint authorPaint2 = new TextPaint(1);
                                    authorPaint2.setTextSize((isLarge2 ? 11.0f : 8.0f) * density2 * textScale2);
                                    authorPaint2.setColor(Color.BLACK);
                                    Layout headerLayout2 = WidgetDrawing.createStaticLayout("励志语录", headerPaint3, contentW3, Layout.Alignment.ALIGN_NORMAL, 0.0f);
                                    canvas2.save();
                                    canvas2.translate((float) padding2, (float) padding2);
                                    headerLayout2.draw(canvas2);
                                    canvas2.restore();
                                    int contentY3 = padding2 + headerLayout2.getHeight() + ((int) (6 * density2));
                                    int remainingH3 = (sidePx2 - contentY3) - padding2;
                                    Layout textLayout3 = WidgetDrawing.createStaticLayout(content, textPaint3, contentW3, Layout.Alignment.ALIGN_CENTER, 0.2f);
                                    int authorGap = (int) (8 * density2);
                                    Layout authorLayout = null;
                                    int authorH = 0;
                                    // With a blank author, no author layout is built and authorH
                                    // stays 0, so the quote alone is centred.
                                    if (author2.length() > 0) {
                                        authorLayout = WidgetDrawing.createStaticLayout(author2, authorPaint2, contentW3, Layout.Alignment.ALIGN_OPPOSITE, 0.0f);
                                        authorH = authorLayout.getHeight() + authorGap;
                                    }
                                    int totalTextH = textLayout3.getHeight() + authorH;
                                    // The quote and the author, with an 8 dp gap, are centred as
                                    // one block and raised by 5 dp. The author is then drawn at
                                    // the block top plus the quote height plus the gap.
                                    int textBlockTop = ((remainingH3 - totalTextH) / 2) + contentY3 - ((int) (5 * density2));
                                    canvas2.save();
                                    canvas2.translate((float) padding2, (float) textBlockTop);
                                    textLayout3.draw(canvas2);
                                    canvas2.restore();
                                    if (authorLayout != null) {
                                        int authorTop = textLayout3.getHeight() + textBlockTop + authorGap;
                                        canvas2.save();
                                        canvas2.translate((float) padding2, (float) authorTop);
                                        authorLayout.draw(canvas2);
                                        canvas2.restore();
                                    }
                                    break;
                                case 2:
                                    int padding3 = (int) ((isLarge2 ? 12.0f : 8.0f) * density2);
                                    int contentW4 = sidePx2 - (padding3 * 2);
                                    // This layout draws the header in white (-1) over the image.
                                    // The last flag of createTextPaint is true only for small
                                    // cards whose content is longer than 80 characters.
                                    TextPaint headerPaint4 = WidgetDrawing.createBoldTextPaint(density2, textScale2, -1, isLarge2);
                                    TextPaint textPaint4 = WidgetDrawing.createTextPaint(density2, textScale2, isLarge2, !isLarge2 && content.length() > 80);
                                    Layout headerLayout3 = WidgetDrawing.createStaticLayout("宇宙传讯", headerPaint4, contentW4, Layout.Alignment.ALIGN_NORMAL, 0.0f);
                                    canvas2.save();
                                    canvas2.translate((float) padding3, (float) padding3);
                                    headerLayout3.draw(canvas2);
                                    canvas2.restore();
                                    int contentTop2 = padding3 + headerLayout3.getHeight() + ((int) (6 * density2));
                                    int availableH2 = (sidePx2 - contentTop2) - padding3;
                                    int textPadding2 = (int) (10 * density2);
                                    int boxPadding2 = (int) ((isLarge2 ? 16.0f : 10.0f) * density2);
                                    // The text wraps 10 dp inside each side of the box. The box
                                    // height is the text height plus 16 dp (large) or 10 dp
                                    // (small) above and below. The box is centred in the available
                                    // height, raised by 5 dp, and filled white with alpha 204
                                    // before the text is drawn on it.
                                    Layout textLayout4 = WidgetDrawing.createStaticLayout(content, textPaint4, contentW4 - (textPadding2 * 2), Layout.Alignment.ALIGN_CENTER, 0.2f);
                                    int totalH2 = (boxPadding2 * 2) + textLayout4.getHeight();
                                    float boxTop2 = (availableH2 - totalH2) / 2.0f + contentTop2 - ((int) (5 * density2));
                                    float boxBottom2 = ((float) totalH2) + boxTop2;
                                    float contentX2 = (float) padding3;
                                    float contentRight2 = ((float) contentW4) + contentX2;
                                    Paint boxPaint2 = new Paint(1);
                                    boxPaint2.setColor(Color.argb(204, 255, 255, 255));
                                    boxPaint2.setStyle(Paint.Style.FILL);
                                    RectF rectF2 = new RectF(contentX2, boxTop2, contentRight2, boxBottom2);
                                    float radius2 = (isLarge2 ? 16.0f : 8.0f) * density2;
                                    canvas2.drawRoundRect(rectF2, radius2, radius2, boxPaint2);
                                    canvas2.save();
                                    canvas2.translate(contentX2 + ((float) textPadding2), boxTop2 + ((float) boxPadding2));
                                    textLayout4.draw(canvas2);
                                    canvas2.restore();
                                    break;
                                default:
                                    throw new NoWhenBranchMatchedException();
                            }
                        }
                        // roundCorners may return null, in which case out2 is used as it is. out2
                        // is recycled only when a different bitmap came back. If shrinkBitmap
                        // yields null, the generic views are used below.
                        Bitmap rounded2 = WidgetDrawing.roundCorners(out2, specInfo2.cornerRadiusPx);
                        if (rounded2 == null) {
                            rounded2 = out2;
                        }
                        if (!rounded2.equals(out2)) {
                            out2.recycle();
                        }
                        bg2 = BitmapLoader.shrinkBitmap(rounded2);
                    }
                    // The image is set and made visible only when a finished bitmap exists;
                    // otherwise the views are rebuilt by WidgetRenderer without a payload.
                    if (bg2 != null) {
                        BitmapLoader.setRemoteBitmap(views2, R.id.countdown_image, bg2);
                        views2.setViewVisibility(R.id.countdown_image, View.VISIBLE);
                    } else {
                        views2 = WidgetRenderer.buildCountdownViews(context2, widgetInstance2, null, state2);
                    }
                } else {
                    views2 = WidgetRenderer.buildCountdownViews(context2, widgetInstance2, null, state2);
                }
                // Sends the views to this widget id, replacing what it showed before.
                innerWidgetID2.updateAppWidget(widgetId2, views2);
                break;
            case 2:
                ResultKt.throwOnFailure(obj);
                Context context3 = ((PlanWidgetUpdater) this.L$0).context;
                AppWidgetManager innerWidgetID3 = AppWidgetManager.getInstance(context3);
                WidgetInstance widgetInstance3 = (WidgetInstance) this.$the_day;
                FocusDurationPayload focusPayload = (FocusDurationPayload) this.$day_name;
                WidgetState state3 = widgetInstance3.bindPhase;
                // Label 2 builds the same base layout and click handling as label 1, then draws a
                // focus-time card.
                RemoteViews views3 = new RemoteViews(context3.getPackageName(), R.layout.widget_countdown_small);
                int widgetId3 = widgetInstance3.appWidgetId;
                String kindOrDefault2 = widgetInstance3.kind.key;
                WidgetSize small2 = widgetInstance3.size;
                PendingIntent widgetClickPendingIntent3 = WidgetIntents.createClickIntent(context3, widgetId3, kindOrDefault2, small2);
                if (widgetClickPendingIntent3 != null) {
                    views3.setOnClickPendingIntent(R.id.widget_countdown_root, widgetClickPendingIntent3);
                    views3.setOnClickPendingIntent(R.id.countdown_image, widgetClickPendingIntent3);
                }
                // A null payload becomes ZERO, so the time line reads as zero minutes.
                FocusDurationPayload payload3 = focusPayload != null ? focusPayload : FocusDurationPayload.ZERO;
                // Only the READY state draws the card. Other states show a bundled drawable picked
                // by widget size.
                if (state3 == WidgetState.READY) {
                    WidgetLayoutMetrics sizeInfo = WidgetRenderer.buildSizeInfo(context3, widgetId3, small2);
                    float density3 = sizeInfo.density;
                    // widthPx2 holds the smaller widget side in dp, at least 1, and sidePx
                    // converts it to pixels. Example: 170 × 180 dp at density 3 gives 170, sidePx
                    // 510 and a 1020 px bitmap.
                    float widthPx2 = Math.max(1, Math.min(sizeInfo.widthDp, sizeInfo.heightDp));
                    float sidePx = Math.max(1, (int) (widthPx2 * density3));
                    // Drawn at twice the size, then scaled by roundedBitmap
                    int bitmapSide = Math.max(1, (int) (sidePx * 2.0f));
                    // The scale grows with widget size and never drops below 0.85. A 170 dp side
                    // gives 170 / 155 ≈ 1.10, while a 120 dp side gives 0.77, which is raised to
                    // 0.85.
                    float scale3 = Math.max(0.85f, widthPx2 / 155.0f);
                    Bitmap out3 = Bitmap.createBitmap(bitmapSide, bitmapSide, Bitmap.Config.ARGB_8888);
                    Canvas canvas3 = new Canvas(out3);
                    // Scaling the canvas by 2 lets every coordinate below be given in sidePx units
                    // while the pixels are doubled. The factor 2.0 passed to roundedBitmap matches
                    // it.
                    canvas3.scale(2.0f, 2.0f);
                    WidgetStyle style3 = widgetInstance3.style;
                    // Paints the whole square with the style's background colour, parsed by
                    // parseColorOrFallback with white (-1) as its first argument.
                    int fillColor2 = WidgetDrawing.parseColorOrFallback(-1, style3.backgroundColor);
                    Paint fillPaint2 = new Paint(1);
                    fillPaint2.setStyle(Paint.Style.FILL);
                    fillPaint2.setColor(fillColor2);
                    canvas3.drawRect(0.0f, 0.0f, sidePx, sidePx, fillPaint2);
                    // The inner card is 84% of the side and centred. For a 510 px side it is 428.4
                    // px, inset 40.8 px on each side, outlined in white with a stroke width of
                    // max(1, density × scale).
                    float innerW = sidePx * 0.84f;
                    float startX2 = (sidePx - innerW) / 2.0f;
                    RectF rectF22 = new RectF(startX2, startX2, innerW + startX2, innerW + startX2);
                    float radius22 = density3 * 8.0f;
                    Paint strokePaint2 = new Paint(1);
                    strokePaint2.setStyle(Paint.Style.STROKE);
                    strokePaint2.setColor(-1);
                    strokePaint2.setStrokeWidth(Math.max(1.0f, density3 * 1.0f * scale3));
                    canvas3.drawRoundRect(rectF22, radius22, radius22, strokePaint2);
                    // Negative totals are clamped to 0 and seconds are dropped. Example: 5025 s
                    // gives 1 h and 23 min, formatted as 1h23min; 300 s gives 0 hours, so only
                    // 5min is shown.
                    long totalSeconds4 = Math.max(0L, payload3.totalTimeSeconds);
                    long hours4 = totalSeconds4 / 3600;
                    long minutes4 = (totalSeconds4 % 3600) / 60;
                    String line1 = "今日已专注" + (hours4 > 0 ? String.format(Locale.getDefault(), "%dh%02dmin", Arrays.copyOf(new Object[]{Long.valueOf(hours4), Long.valueOf(minutes4)}, 2)) : String.format(Locale.getDefault(), "%dmin", Arrays.copyOf(new Object[]{Long.valueOf(minutes4)}, 1)));
                    // The time line and the hint share colour, bold face and a size of 10 ×
                    // density × scale. Each is measured separately so it can be centred
                    // horizontally.
                    int focusTextColor = ThemeColorsAlt.textColor;
                    float focusTextSize = 10.0f * density3 * scale3;
                    Typeface focusTypeface = Typeface.DEFAULT_BOLD;
                    TextPaint paint = new TextPaint(1);
                    paint.setColor(focusTextColor);
                    paint.setTextSize(focusTextSize);
                    paint.setTypeface(focusTypeface);
                    TextPaint hintPaint = new TextPaint(1);
                    hintPaint.setColor(focusTextColor);
                    hintPaint.setTextSize(focusTextSize);
                    hintPaint.setTypeface(focusTypeface);
                    RectF cardRect = rectF22;
                    // The icon is 55% of the card side and is loaded at twice that size to match
                    // the doubled canvas. A null or blank iconPath leaves no icon; iconSpace then
                    // becomes 0, and the two gaps close up around it.
                    float iconSize = Math.min(cardRect.width(), cardRect.height()) * 0.55f;
                    String iconSource = style3.iconPath;
                    Bitmap iconBitmap = null;
                    if (iconSource != null) {
                        String trimmedIcon = StringsKt.trim(iconSource).toString();
                        if (trimmedIcon.length() > 0) {
                            iconBitmap = BitmapLoader.loadBitmap(context3, trimmedIcon, Math.max(1, (int) (iconSize * 2.0f)));
                        }
                    }
                    float innerPadding = 4.0f * density3 * scale3;
                    float gap2 = radius22 * scale3;
                    Paint.FontMetrics line1Metrics = paint.getFontMetrics();
                    Paint.FontMetrics hintMetrics = hintPaint.getFontMetrics();
                    float line1Height = line1Metrics.descent - line1Metrics.ascent;
                    float hintHeight = hintMetrics.descent - hintMetrics.ascent;
                    float iconSpace = iconBitmap != null ? iconSize : 0.0f;
                    // The stack is the time line, a gap, the icon, a gap and the hint, where the
                    // gap is 8 × density × scale. It is centred in the card height minus the inner
                    // padding. When the stack is taller than that space, the offset is clamped to
                    // 0, so it starts at the padding and runs past the bottom.
                    float contentH = line1Height + gap2 + iconSpace + gap2 + hintHeight;
                    float availableH = cardRect.height() - (innerPadding * 2.0f);
                    float startY4 = cardRect.top + innerPadding;
                    float textY2 = Math.max(0.0f, (availableH - contentH) / 2.0f) + startY4;
                    float line1Width = paint.measureText(line1);
                    // drawText takes a baseline, and subtracting the negative ascent moves from
                    // the top of the line down to its baseline. The same rule places the hint
                    // below.
                    float textY3 = textY2 - line1Metrics.ascent;
                    canvas3.drawText(line1, ((cardRect.width() - line1Width) / 2.0f) + cardRect.left, textY3, paint);
                    float cursorY2 = textY3 + line1Metrics.descent + gap2;
                    if (iconBitmap != null) {
                        float iconX2 = ((cardRect.width() - iconSize) / 2.0f) + cardRect.left;
                        canvas3.drawBitmap(iconBitmap, new Rect(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight()), new RectF(iconX2, cursorY2, iconX2 + iconSize, cursorY2 + iconSize), new Paint(1));
                    }
                    float cursorY3 = cursorY2 + iconSpace + gap2;
                    String hintText = "开启今日专注";
                    float hintWidth = hintPaint.measureText(hintText);
                    canvas3.drawText(hintText, ((cardRect.width() - hintWidth) / 2.0f) + cardRect.left, cursorY3 - hintMetrics.ascent, hintPaint);
                    // roundedBitmap receives the double-size bitmap with factor 2.0.
                    BitmapLoader.setRemoteBitmap(views3, R.id.countdown_image, WidgetDrawing.roundedBitmap(context3, out3, 2.0f));
                    views3.setViewVisibility(R.id.countdown_image, View.VISIBLE);
                } else {
                    // The drawable name follows the size ordinal: 1, 2 and 3 have their own
                    // images, and any other size uses img_0.
                    String iconName2;
                    switch (small2.ordinal()) {
                        case 1:
                            iconName2 = "img_2x3";
                            break;
                        case 2:
                            iconName2 = "img_4x2";
                            break;
                        case 3:
                            iconName2 = "img_4x4";
                            break;
                        default:
                            iconName2 = "img_0";
                            break;
                    }
                    WidgetLayoutMetrics sizeInfo2 = WidgetRenderer.buildSizeInfo(context3, widgetId3, small2);
                    // The target is a square whose side is the smaller widget side in dp times the
                    // screen density, at least 1 px.
                    int minSideDp2 = Math.min(sizeInfo2.widthDp, sizeInfo2.heightDp);
                    if (minSideDp2 < 1) {
                        minSideDp2 = 1;
                    }
                    // getIdentifier returns 0 when no drawable has that name. In that case bmp3
                    // stays null, the second lookup below also finds nothing, and the image view
                    // is left as the layout defines it but made visible.
                    int drawableId2 = context3.getResources().getIdentifier(iconName2, "drawable", context3.getPackageName());
                    Bitmap bmp3;
                    if (drawableId2 != 0) {
                        try {
                            int targetH2 = (int) (minSideDp2 * context3.getResources().getDisplayMetrics().density);
                            int targetW2 = targetH2 < 1 ? 1 : targetH2;
                            if (targetH2 < 1) {
                                targetH2 = 1;
                            }
                            // Keep the decoded drawable within 512 px
                            if (targetW2 > 512 || targetH2 > 512) {
                                float limit2 = 512;
                                float targetWF2 = targetW2;
                                float targetHF2 = targetH2;
                                float shrink2 = Math.min(limit2 / targetWF2, limit2 / targetHF2);
                                targetW2 = (int) (targetWF2 * shrink2);
                                if (targetW2 < 1) {
                                    targetW2 = 1;
                                }
                                targetH2 = (int) (targetHF2 * shrink2);
                                if (targetH2 < 1) {
                                    targetH2 = 1;
                                }
                            }
                            // The drawable is decoded as ARGB_8888 and scaled by the larger of the
                            // two ratios, so it covers the target. It is then cropped around its
                            // centre. Example: 600 × 300 decoded into a 400 target scales by
                            // max(0.67, 1.33) to 800 × 400, then a 400 × 400 crop is taken from x
                            // 200.
                            BitmapFactory.Options options2 = new BitmapFactory.Options();
                            Bitmap.Config config2 = options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            Bitmap decoded2 = BitmapFactory.decodeResource(context3.getResources(), drawableId2, options2);
                            if (decoded2 != null) {
                                float coverScale2 = Math.max((float) targetW2 / decoded2.getWidth(), (float) targetH2 / decoded2.getHeight());
                                int scaledW2 = (int) (decoded2.getWidth() * coverScale2);
                                if (scaledW2 < 1) {
                                    scaledW2 = 1;
                                }
                                int scaledH2 = (int) (decoded2.getHeight() * coverScale2);
                                if (scaledH2 < 1) {
                                    scaledH2 = 1;
                                }
                                Bitmap scaledDrawable2 = Bitmap.createScaledBitmap(decoded2, scaledW2, scaledH2, true);
                                int cropX2 = (scaledW2 - targetW2) / 2;
                                if (cropX2 < 0) {
                                    cropX2 = 0;
                                }
                                int cropY2 = (scaledH2 - targetH2) / 2;
                                if (cropY2 < 0) {
                                    cropY2 = 0;
                                }
                                int availW2 = scaledDrawable2.getWidth() - cropX2;
                                int cropW2 = targetW2 <= availW2 ? targetW2 : availW2;
                                int availHeight2 = scaledDrawable2.getHeight() - cropY2;
                                Bitmap cropped2 = Bitmap.createBitmap(scaledDrawable2, cropX2, cropY2, cropW2, targetH2 <= availHeight2 ? targetH2 : availHeight2);
                                // Intermediates are recycled only when they are not the same
                                // object that is still needed, since createScaledBitmap and
                                // createBitmap can return their source unchanged.
                                if (!scaledDrawable2.equals(decoded2)) {
                                    scaledDrawable2.recycle();
                                }
                                if (!cropped2.equals(decoded2)) {
                                    decoded2.recycle();
                                }
                                // The crop is copied into a fresh transparent bitmap of the target
                                // size. Where rounding made the crop smaller, the uncovered edge
                                // stays transparent.
                                Bitmap result2 = Bitmap.createBitmap(targetW2, targetH2, config2);
                                result2.eraseColor(0);
                                new Canvas(result2).drawBitmap(cropped2, 0.0f, 0.0f, new Paint(1));
                                if (!cropped2.equals(result2)) {
                                    cropped2.recycle();
                                }
                                bmp3 = BitmapLoader.shrinkBitmap(result2);
                            } else {
                                bmp3 = null;
                            }
                        } catch (Exception e) {
                            // Any exception while decoding or scaling leaves bmp3 null, so the
                            // drawable is set by resource id instead.
                            bmp3 = null;
                        }
                    } else {
                        bmp3 = null;
                    }
                    if (bmp3 != null) {
                        BitmapLoader.setRemoteBitmap(views3, R.id.countdown_image, bmp3);
                    } else {
                        // Setting the resource id leaves loading and scaling of the drawable to
                        // the widget host.
                        int drawableId12 = context3.getResources().getIdentifier(iconName2, "drawable", context3.getPackageName());
                        if (drawableId12 != 0) {
                            views3.setImageViewResource(R.id.countdown_image, drawableId12);
                        }
                    }
                    views3.setViewVisibility(R.id.countdown_image, View.VISIBLE);
                }
                innerWidgetID3.updateAppWidget(widgetId3, views3);
                break;
            case 3:
                ResultKt.throwOnFailure(obj);
                Context context4 = ((PlanWidgetUpdater) this.L$0).context;
                AppWidgetManager innerWidgetID4 = AppWidgetManager.getInstance(context4);
                WidgetInstance widgetInstance4 = (WidgetInstance) this.$the_day;
                MoodPayload moodPayload = (MoodPayload) this.$day_name;
                WidgetState state4 = widgetInstance4.bindPhase;
                // Label 3 builds the same base layout and click handling as labels 1 and 2, then
                // draws a mood card.
                RemoteViews views4 = new RemoteViews(context4.getPackageName(), R.layout.widget_countdown_small);
                int widgetId4 = widgetInstance4.appWidgetId;
                String kindOrDefault3 = widgetInstance4.kind.key;
                WidgetSize small3 = widgetInstance4.size;
                PendingIntent widgetClickPendingIntent4 = WidgetIntents.createClickIntent(context4, widgetId4, kindOrDefault3, small3);
                if (widgetClickPendingIntent4 != null) {
                    views4.setOnClickPendingIntent(R.id.widget_countdown_root, widgetClickPendingIntent4);
                    views4.setOnClickPendingIntent(R.id.countdown_image, widgetClickPendingIntent4);
                }
                // A null payload becomes EMPTY, which takes the empty-mood path below.
                MoodPayload payload4 = moodPayload != null ? moodPayload : MoodPayload.EMPTY;
                if (state4 == WidgetState.READY) {
                    WidgetLayoutMetrics info2 = WidgetRenderer.buildSizeInfo(context4, widgetId4, small3);
                    float density4 = info2.density;
                    float widthPx3 = Math.max(1, Math.min(info2.widthDp, info2.heightDp));
                    // Sizing matches the focus card: the smaller side in dp, converted to pixels,
                    // drawn on a bitmap twice that size with a minimum scale of 0.85.
                    float sidePx2 = Math.max(1, (int) (widthPx3 * density4));
                    // Drawn at twice the size, then scaled by roundedBitmap
                    int bitmapSide2 = Math.max(1, (int) (sidePx2 * 2.0f));
                    float scale4 = Math.max(0.85f, widthPx3 / 155.0f);
                    Bitmap out4 = Bitmap.createBitmap(bitmapSide2, bitmapSide2, Bitmap.Config.ARGB_8888);
                    Canvas canvas4 = new Canvas(out4);
                    canvas4.scale(2.0f, 2.0f);
                    int fillColor3 = WidgetDrawing.parseColorOrFallback(-1, widgetInstance4.style.backgroundColor);
                    Paint fillPaint3 = new Paint(1);
                    fillPaint3.setStyle(Paint.Style.FILL);
                    fillPaint3.setColor(fillColor3);
                    canvas4.drawRect(0.0f, 0.0f, sidePx2, sidePx2, fillPaint3);
                    float innerW2 = sidePx2 * 0.84f;
                    float startX3 = (sidePx2 - innerW2) / 2.0f;
                    // A white rounded card, 84% of the side, sits centred on the style background
                    // colour.
                    RectF card = new RectF(startX3, startX3, innerW2 + startX3, innerW2 + startX3);
                    float radius23 = density4 * 8.0f;
                    Paint cardPaint = new Paint(1);
                    cardPaint.setStyle(Paint.Style.FILL);
                    cardPaint.setColor(-1);
                    canvas4.drawRoundRect(card, radius23, radius23, cardPaint);
                    String moodText = payload4.moodTag;
                    // The tag is trimmed and lower-cased with Locale.ROOT before matching. An
                    // empty key shows a prompt, uses happy.png and gets a 9 sp label instead of 12
                    // sp.
                    String moodKey = StringsKt.trim(moodText).toString().toLowerCase(Locale.ROOT);
                    boolean isEmptyMood = moodKey.length() == 0;
                    String moodZh;
                    if (isEmptyMood) {
                        moodZh = "来添加心情吧~";
                    } else {
                        switch (moodKey) {
                            case "sorrow":
                                moodZh = "忧伤";
                                break;
                            case "calm":
                                moodZh = "平静";
                                break;
                            case "angry":
                                moodZh = "生气";
                                break;
                            case "happy":
                                moodZh = "开心";
                                break;
                            case "satisfy":
                                moodZh = "满足";
                                break;
                            default:
                                // A tag that matches none of the five keys is shown as the
                                // original moodText, untrimmed. Its assetPath stays null, so no
                                // picture is drawn.
                                moodZh = StringsKt.isBlank(moodText) ? null : moodText;
                                if (moodZh == null) {
                                    moodZh = "-";
                                }
                                break;
                        }
                    }
                    String assetPath;
                    if (isEmptyMood) {
                        assetPath = "images/datas/happy.png";
                    } else {
                        switch (moodKey) {
                            case "sorrow":
                            case "calm":
                            case "angry":
                            case "happy":
                            case "satisfy":
                                // Each of the five known keys maps to an asset of the same name
                                // under images/datas.
                                assetPath = "images/datas/" + moodKey + ".png";
                                break;
                            default:
                                assetPath = null;
                                break;
                        }
                    }
                    float innerPadding2 = 6.0f * density4 * scale4;
                    int accentColor = AccentColors.accentColor;
                    // gap3 equals 8 × density × scale, and it also serves as the date's text size.
                    float gap3 = radius23 * scale4;
                    Typeface moodTypeface = Typeface.DEFAULT_BOLD;
                    TextPaint datePaint = new TextPaint(1);
                    datePaint.setColor(accentColor);
                    datePaint.setTextSize(gap3);
                    datePaint.setTypeface(moodTypeface);
                    float keyTextSizePx2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, isEmptyMood ? 9.0f : 12.0f, context4.getResources().getDisplayMetrics());
                    TextPaint keyPaint = new TextPaint(1);
                    keyPaint.setColor(accentColor);
                    keyPaint.setTextSize(keyTextSizePx2);
                    keyPaint.setTypeface(moodTypeface);
                    String dateText;
                    // The date is today in yyyy-MM-dd form when the mood is empty or recordDate is
                    // blank; otherwise recordDate is shown as it is.
                    if (isEmptyMood) {
                        dateText = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                    } else {
                        String recordDate = payload4.recordDate;
                        dateText = StringsKt.isBlank(recordDate) ? null : recordDate;
                        if (dateText == null) {
                            dateText = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                        }
                    }
                    Paint.FontMetrics topMetrics = datePaint.getFontMetrics();
                    float dateWidth = datePaint.measureText(dateText);
                    // The date is right-aligned in the card's top-right corner inside the inner
                    // padding. The mood label is centred at the bottom, with its baseline placed
                    // so that its descent rests on the padding.
                    float dateY = (card.top + innerPadding2) - topMetrics.ascent;
                    canvas4.drawText(dateText, (card.right - innerPadding2) - dateWidth, dateY, datePaint);
                    Paint.FontMetrics bottomMetrics = keyPaint.getFontMetrics();
                    float keyWidth = keyPaint.measureText(moodZh);
                    float keyX2 = ((card.width() - keyWidth) / 2.0f) + card.left;
                    float keyY2 = (card.bottom - innerPadding2) - bottomMetrics.descent;
                    canvas4.drawText(moodZh, keyX2, keyY2, keyPaint);
                    // The picture is 60% of the card width and centred between the date bottom
                    // plus a gap and the label top minus a gap. Example: minTop 100, maxBottom
                    // 300, size 250 gives centre 200 and top 75, clamped to 100. Because 350
                    // exceeds 300, the top becomes max(100, 50) = 100 and the picture overlaps the
                    // label.
                    float imageSize = card.width() * 0.6f;
                    float minTop = dateY + topMetrics.descent + gap3;
                    float maxBottom = (keyY2 + bottomMetrics.ascent) - gap3;
                    float imageCenterY = (minTop + maxBottom) / 2.0f;
                    if (assetPath != null) {
                        Bitmap moodBitmap = BitmapLoader.loadBitmap(context4, assetPath, Math.max(1, (int) (imageSize * 2.0f)));
                        if (moodBitmap != null) {
                            float finalTop = imageCenterY - (imageSize / 2.0f);
                            if (finalTop < minTop) {
                                finalTop = minTop;
                            }
                            if (finalTop + imageSize > maxBottom) {
                                finalTop = Math.max(minTop, maxBottom - imageSize);
                            }
                            float x2 = ((card.width() - imageSize) / 2.0f) + card.left;
                            canvas4.drawBitmap(moodBitmap, new Rect(0, 0, moodBitmap.getWidth(), moodBitmap.getHeight()), new RectF(x2, finalTop, x2 + imageSize, imageSize + finalTop), new Paint(1));
                        }
                    }
                    // The double-size bitmap is rounded with factor 2.0 and shown in the image
                    // view.
                    BitmapLoader.setRemoteBitmap(views4, R.id.countdown_image, WidgetDrawing.roundedBitmap(context4, out4, 2.0f));
                    views4.setViewVisibility(R.id.countdown_image, View.VISIBLE);
                } else {
                    // This path repeats the size-based drawable placeholder of the focus card:
                    // cover scale, centre crop, a 512 px cap, and a fallback to the resource id.
                    String iconName3;
                    switch (small3.ordinal()) {
                        case 1:
                            iconName3 = "img_2x3";
                            break;
                        case 2:
                            iconName3 = "img_4x2";
                            break;
                        case 3:
                            iconName3 = "img_4x4";
                            break;
                        default:
                            iconName3 = "img_0";
                            break;
                    }
                    WidgetLayoutMetrics sizeInfo3 = WidgetRenderer.buildSizeInfo(context4, widgetId4, small3);
                    int minSideDp3 = Math.min(sizeInfo3.widthDp, sizeInfo3.heightDp);
                    if (minSideDp3 < 1) {
                        minSideDp3 = 1;
                    }
                    int drawableId3 = context4.getResources().getIdentifier(iconName3, "drawable", context4.getPackageName());
                    Bitmap bmp4;
                    if (drawableId3 != 0) {
                        try {
                            int targetH3 = (int) (minSideDp3 * context4.getResources().getDisplayMetrics().density);
                            int targetW3 = targetH3 < 1 ? 1 : targetH3;
                            if (targetH3 < 1) {
                                targetH3 = 1;
                            }
                            // Keep the decoded drawable within 512 px
                            if (targetW3 > 512 || targetH3 > 512) {
                                float limit3 = 512;
                                float targetWF3 = targetW3;
                                float targetHF3 = targetH3;
                                float shrink3 = Math.min(limit3 / targetWF3, limit3 / targetHF3);
                                targetW3 = (int) (targetWF3 * shrink3);
                                if (targetW3 < 1) {
                                    targetW3 = 1;
                                }
                                targetH3 = (int) (targetHF3 * shrink3);
                                if (targetH3 < 1) {
                                    targetH3 = 1;
                                }
                            }
                            BitmapFactory.Options options3 = new BitmapFactory.Options();
                            Bitmap.Config config3 = options3.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            Bitmap decoded3 = BitmapFactory.decodeResource(context4.getResources(), drawableId3, options3);
                            if (decoded3 != null) {
                                float coverScale3 = Math.max((float) targetW3 / decoded3.getWidth(), (float) targetH3 / decoded3.getHeight());
                                int scaledW3 = (int) (decoded3.getWidth() * coverScale3);
                                if (scaledW3 < 1) {
                                    scaledW3 = 1;
                                }
                                int scaledH3 = (int) (decoded3.getHeight() * coverScale3);
                                if (scaledH3 < 1) {
                                    scaledH3 = 1;
                                }
                                Bitmap scaledDrawable3 = Bitmap.createScaledBitmap(decoded3, scaledW3, scaledH3, true);
                                int cropX3 = (scaledW3 - targetW3) / 2;
                                if (cropX3 < 0) {
                                    cropX3 = 0;
                                }
                                int cropY3 = (scaledH3 - targetH3) / 2;
                                if (cropY3 < 0) {
                                    cropY3 = 0;
                                }
                                int availW3 = scaledDrawable3.getWidth() - cropX3;
                                int cropW3 = targetW3 <= availW3 ? targetW3 : availW3;
                                int availHeight3 = scaledDrawable3.getHeight() - cropY3;
                                Bitmap cropped3 = Bitmap.createBitmap(scaledDrawable3, cropX3, cropY3, cropW3, targetH3 <= availHeight3 ? targetH3 : availHeight3);
                                if (!scaledDrawable3.equals(decoded3)) {
                                    scaledDrawable3.recycle();
                                }
                                if (!cropped3.equals(decoded3)) {
                                    decoded3.recycle();
                                }
                                Bitmap result3 = Bitmap.createBitmap(targetW3, targetH3, config3);
                                result3.eraseColor(0);
                                new Canvas(result3).drawBitmap(cropped3, 0.0f, 0.0f, new Paint(1));
                                if (!cropped3.equals(result3)) {
                                    cropped3.recycle();
                                }
                                bmp4 = BitmapLoader.shrinkBitmap(result3);
                            } else {
                                bmp4 = null;
                            }
                        } catch (Exception e) {
                            bmp4 = null;
                        }
                    } else {
                        bmp4 = null;
                    }
                    if (bmp4 != null) {
                        BitmapLoader.setRemoteBitmap(views4, R.id.countdown_image, bmp4);
                    } else {
                        int drawableId13 = context4.getResources().getIdentifier(iconName3, "drawable", context4.getPackageName());
                        if (drawableId13 != 0) {
                            views4.setImageViewResource(R.id.countdown_image, drawableId13);
                        }
                    }
                    views4.setViewVisibility(R.id.countdown_image, View.VISIBLE);
                }
                // Sends the mood views, drawn or placeholder, to this widget id.
                innerWidgetID4.updateAppWidget(widgetId4, views4);
                break;
            case 4:
                // Label 4 runs renderCountdown, which returns Unit.INSTANCE on both of its exits.
                return renderCountdown(obj);
            default:
                Presenter presenter = (Presenter) this.L$0;
                ResultKt.throwOnFailure(obj);
                presenter.present((Info) this.$the_day, (String) this.$day_name);
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Each call builds a fresh instance through create, runs it immediately, and always returns
     * Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 is cast to CoroutineScope for labels 0 to 4 and to Presenter for label 5, and p2 is
        // the continuation. The copy returned by create runs, not this instance.
        switch (this.label) {
            case 0:
                ((OverlayLayoutTask) create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                ((OverlayLayoutTask) create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 2:
                ((OverlayLayoutTask) create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 3:
                ((OverlayLayoutTask) create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 4:
                ((OverlayLayoutTask) create((Continuation) p2, (CoroutineScope) p1)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                ((OverlayLayoutTask) create((Continuation) p2, (Presenter) p1)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }

    /**
     * Builds a copy carrying the same label and data with a new completion. Only label 5 uses
     * value: it becomes L$0, the presenter that invokeSuspend calls. Labels 0 to 4 ignore value
     * and reuse this instance's updater.
     */
    @Override
    public final Continuation create(Continuation completion, Object value) {
        switch (this.label) {
            case 0:
                return new OverlayLayoutTask((PlanWidgetUpdater) this.L$0, (WidgetInstance) this.$the_day, (CountdownPayload) this.$day_name, completion, 0);
            case 1:
                return new OverlayLayoutTask((PlanWidgetUpdater) this.L$0, (WidgetInstance) this.$the_day, (EnergyTextPayload) this.$day_name, completion, 1);
            case 2:
                return new OverlayLayoutTask((PlanWidgetUpdater) this.L$0, (WidgetInstance) this.$the_day, (FocusDurationPayload) this.$day_name, completion, 2);
            case 3:
                return new OverlayLayoutTask((PlanWidgetUpdater) this.L$0, (WidgetInstance) this.$the_day, (MoodPayload) this.$day_name, completion, 3);
            case 4:
                return new OverlayLayoutTask((PlanWidgetUpdater) this.L$0, (WidgetInstance) this.$the_day, (WinningPayload) this.$day_name, completion, 4);
            default:
                OverlayLayoutTask winningLayoutTask = new OverlayLayoutTask((Info) this.$the_day, (String) this.$day_name, completion);
                winningLayoutTask.L$0 = value;
                return winningLayoutTask;
        }
    }

    /**
     * Draws the label 4 card: a vertical gradient, a cover image near the bottom, and an optional
     * title row with an icon and description at the top. If the widget is not READY, or shrinking
     * the bitmap yields null, it falls through to a size-based drawable. capacity sizes the two
     * three-name candidate sets.
     */
    private final Object renderCountdown(Object obj) {
        int capacity = MapsKt.mapCapacity(3);
        ResultKt.throwOnFailure(obj);
        Context context = ((PlanWidgetUpdater) this.L$0).context;
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        WidgetInstance widget = (WidgetInstance) this.$the_day;
        WinningPayload payload = (WinningPayload) this.$day_name;
        WidgetState state = widget.bindPhase;
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_countdown_small);
        int widgetId = widget.appWidgetId;
        String kindOrDefault = widget.kind.key;
        WidgetSize small = widget.size;
        PendingIntent widgetClickPendingIntent = WidgetIntents.createClickIntent(context, widgetId, kindOrDefault, small);
        if (widgetClickPendingIntent != null) {
            views.setOnClickPendingIntent(R.id.widget_countdown_root, widgetClickPendingIntent);
            views.setOnClickPendingIntent(R.id.countdown_image, widgetClickPendingIntent);
        }
        // A null payload becomes DEFAULT before its fields are read.
        WinningPayload payload2 = payload != null ? payload : WinningPayload.DEFAULT;
        if (state == WidgetState.READY) {
            String icon = payload2.icon;
            String image = payload2.image;
            SquareBitmapSpec specInfo = WidgetRenderer.buildCardSpec(context, widgetId, small);
            float cornerRadius = specInfo.cornerRadiusPx;
            int sidePx = specInfo.sidePx;
            float density = specInfo.density;
            boolean isLarge = specInfo.isLarge;
            Bitmap out = Bitmap.createBitmap(sidePx, sidePx, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            try {
                // The gradient runs top to bottom from color2 to color1, each parsed with its own
                // default colour. If anything in this block throws, the canvas is filled with a
                // single solid colour instead.
                int start = WidgetDrawing.parseColorOrFallback(Color.parseColor("#FF0844"), payload2.color2);
                int end = WidgetDrawing.parseColorOrFallback(Color.parseColor("#FFB199"), payload2.color1);
                Paint paint = new Paint(1);
                paint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, (float) sidePx, start, end, Shader.TileMode.CLAMP));
                canvas.drawRoundRect(new RectF(0.0f, 0.0f, (float) sidePx, (float) sidePx), cornerRadius, cornerRadius, paint);
            } catch (Exception e) {
                canvas.drawColor(Color.parseColor("#FF0844"));
            }
            String name = WidgetRenderer.extractFileBaseName(image, "winning_1");
            String normalizedImage = BitmapLoader.normalizePath(image);
            // A normalized image path starting with widget/winning is loaded directly at 512 px;
            // any other path goes to the candidate search.
            Bitmap cover = StringsKt.startsWith(normalizedImage, "widget/winning", false) ? BitmapLoader.loadBitmap(context, normalizedImage, 512) : null;
            if (cover == null) {
                // Try uploaded images first, then bundled drawables, for each candidate name
                String[] coverCandidates = {name, WidgetRenderer.extractFileBaseName(image, name), "winning_1"};
                // LinkedHashSet keeps the candidates in order and drops repeats, so when all three
                // names are equal only one lookup is made. The first candidate that yields a
                // bitmap wins.
                LinkedHashSet coverNames = new LinkedHashSet(capacity);
                for (String path : coverCandidates) {
                    coverNames.add(path);
                }
                Iterator coverIterator = coverNames.iterator();
                while (true) {
                    if (!coverIterator.hasNext()) {
                        break;
                    }
                    String fn = (String) coverIterator.next();
                    cover = BitmapLoader.loadBitmap(context, "uploads/widget/winning/" + fn + ".png", 512);
                    if (cover == null) {
                        cover = WidgetRenderer.loadDrawableBitmapCopy(context, fn);
                    }
                    if (cover != null) {
                        break;
                    }
                }
            }
            if (cover != null) {
                // The cover is scaled to a square 70% of the side, centred horizontally and
                // sitting 2 dp above the bottom edge. Example: side 400 at density 2 gives 280 px,
                // dx 60 and dy 116.
                int target = (int) (((float) sidePx) * 0.7f);
                int destSize = target >= 1 ? target : 1;
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(cover, destSize, destSize, true);
                if (!scaledBitmap.equals(cover)) {
                    cover.recycle();
                }
                int dx = (sidePx - destSize) / 2;
                int dy = sidePx - destSize - ((int) (2 * density));
                canvas.drawBitmap(scaledBitmap, (float) dx, (float) dy, (Paint) null);
                scaledBitmap.recycle();
            }
            String title = StringsKt.trim(payload2.line1).toString();
            String text = StringsKt.trim(payload2.line2).toString();
            // The text block is drawn only if the trimmed title or description is non-empty. The
            // title uses 20 or 11 and the description 15 or 9, times density, both in white.
            if (title.length() > 0 || text.length() > 0) {
                float titleSizePx = (isLarge ? 20.0f : 11.0f) * density;
                TextPaint titlePaint = new TextPaint(1);
                titlePaint.setTextSize(titleSizePx);
                titlePaint.setColor(-1);
                titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
                float descSizePx = (isLarge ? 15.0f : 9.0f) * density;
                TextPaint descPaint = new TextPaint(1);
                descPaint.setTextSize(descSizePx);
                descPaint.setColor(-1);
                int textTop2 = (int) ((isLarge ? 26.0f : 11.0f) * density);
                int textW = sidePx - (((int) (8 * density)) * 2);
                String iconStates = WidgetRenderer.extractFileBaseName(icon, "bright");
                // The icon state is dark when the icon's base name starts with dark, and bright
                // otherwise. Only the state name and a bright default serve as search candidates.
                String iconState = (StringsKt.startsWith(iconStates, "dark", false) || StringsKt.startsWith(iconStates, "dark", true)) ? "dark" : "bright";
                String normalized = BitmapLoader.normalizePath(icon);
                Bitmap iconBmp2 = StringsKt.startsWith(normalized, "widget/winning", false) ? BitmapLoader.loadBitmap(context, normalized, 64) : null;
                if (iconBmp2 == null) {
                    String[] candidates = {iconState, WidgetRenderer.extractFileBaseName(icon, iconState), "bright"};
                    LinkedHashSet linkedHashSet = new LinkedHashSet(capacity);
                    for (String path : candidates) {
                        linkedHashSet.add(path);
                    }
                    Iterator it2 = linkedHashSet.iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            break;
                        }
                        String fn = (String) it2.next();
                        iconBmp2 = BitmapLoader.loadBitmap(context, "uploads/widget/winning/" + fn + ".png", 64);
                        if (iconBmp2 == null) {
                            iconBmp2 = WidgetRenderer.loadDrawableBitmapCopy(context, fn);
                        }
                        if (iconBmp2 != null) {
                            break;
                        }
                    }
                }
                int iconW = 0;
                Bitmap iconBmp = null;
                if (iconBmp2 != null) {
                    // A found icon is scaled to a 22 dp square on large cards or 14 dp on small
                    // ones. The unscaled source is recycled if a new bitmap was made.
                    iconW = (int) ((isLarge ? 22.0f : 14.0f) * density);
                    if (iconW < 1) {
                        iconW = 1;
                    }
                    Bitmap scaledBitmap2 = Bitmap.createScaledBitmap(iconBmp2, iconW, iconW, true);
                    if (!Intrinsics.areEqual(scaledBitmap2, iconBmp2)) {
                        iconBmp2.recycle();
                    }
                    iconBmp = scaledBitmap2;
                }
                if (title.length() > 0) {
                    float textWMeasured = titlePaint.measureText(title);
                    // The icon, a 1 dp gap and the measured title width are centred as one row.
                    // The icon is centred vertically on the title layout's height, and the title
                    // starts after it. textTop2 then moves below the title plus 5 dp.
                    int gap2 = iconBmp != null ? (int) (1.0f * density) : 0;
                    int totalW = (iconBmp != null ? iconW : 0) + gap2 + ((int) textWMeasured);
                    int textStartX2 = (sidePx - totalW) / 2;
                    StaticLayout textLayout = StaticLayout.Builder.obtain(title, 0, title.length(), titlePaint, textW).setAlignment(Layout.Alignment.ALIGN_NORMAL).setLineSpacing(0.0f, 1.0f).setIncludePad(false).build();
                    if (iconBmp != null) {
                        canvas.drawBitmap(iconBmp, (float) textStartX2, (float) (((textLayout.getHeight() - iconW) / 2) + textTop2), (Paint) null);
                        textStartX2 = textStartX2 + iconW + gap2;
                    }
                    canvas.save();
                    canvas.translate((float) textStartX2, (float) textTop2);
                    textLayout.draw(canvas);
                    canvas.restore();
                    textTop2 += textLayout.getHeight() + ((int) (5 * density));
                } else if (iconBmp != null) {
                    canvas.drawBitmap(iconBmp, (float) ((sidePx - iconW) / 2), (float) textTop2, (Paint) null);
                    textTop2 += iconW + ((int) (4 * density));
                }
                if (iconBmp != null) {
                    iconBmp.recycle();
                }
                // The description wraps to the padded text width, is centred line by line, and
                // starts at wherever textTop2 ended up.
                if (text.length() > 0) {
                    StaticLayout descLayout = StaticLayout.Builder.obtain(text, 0, text.length(), descPaint, textW).setAlignment(Layout.Alignment.ALIGN_CENTER).setLineSpacing(0.0f, 1.0f).setIncludePad(false).build();
                    canvas.save();
                    canvas.translate((float) ((sidePx - textW) / 2), (float) textTop2);
                    descLayout.draw(canvas);
                    canvas.restore();
                }
            }
            // The card corners are rounded and the card is shrunk. Only a non-null result is shown
            // here; otherwise control drops to the placeholder below.
            Bitmap rounded = WidgetDrawing.roundCorners(out, cornerRadius);
            if (rounded == null) {
                rounded = out;
            }
            if (!rounded.equals(out)) {
                out.recycle();
            }
            Bitmap widgetBitmap = BitmapLoader.shrinkBitmap(rounded);
            if (widgetBitmap != null) {
                BitmapLoader.setRemoteBitmap(views, R.id.countdown_image, widgetBitmap);
                views.setViewVisibility(R.id.countdown_image, View.VISIBLE);
                appWidgetManager.updateAppWidget(widgetId, views);
                return Unit.INSTANCE;
            }
        }
        // The placeholder is reached for non-READY widgets or when shrinking fails. The drawable
        // is set by resource id without any scaling, and nothing changes when the name is not
        // found.
        String iconName;
        switch (small.ordinal()) {
            case 1:
                iconName = "img_2x3";
                break;
            case 2:
                iconName = "img_4x2";
                break;
            case 3:
                iconName = "img_4x4";
                break;
            default:
                iconName = "img_0";
                break;
        }
        int drawableId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
        if (drawableId != 0) {
            views.setImageViewResource(R.id.countdown_image, drawableId);
        }
        views.setViewVisibility(R.id.countdown_image, View.VISIBLE);
        // Sends the placeholder views to this widget id and returns Unit.INSTANCE.
        appWidgetManager.updateAppWidget(widgetId, views);
        return Unit.INSTANCE;
    }
}
