/*
 * Draws one widget image into RemoteViews and pushes it with AppWidgetManager.updateAppWidget.
 * Variant 0 renders the small countdown: a white rounded square overlaid with a decoration picture
 * chosen by widget size and style, tried first from uploaded files and then from bundled
 * drawables. Any other variant renders the large quick-entry widget: it binds five click targets
 * and, when the instance is READY, paints a 2x2 grid of icon boxes on a styled background. h
 * copies the coroutine through j and runs the copy once with Unit. Both variants fall back to a
 * default image when drawing yields nothing.
 */
package app.widget2;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.RemoteViews;

import cn.calvonia.health.R;
import intents.WidgetIntents;
import app.widget5.BitmapLoader;
import app.widget5.SquareBitmapSpec;
import app.widget5.WidgetDrawing;
import app.widget5.WidgetLayoutMetrics;
import app.widget5.WidgetRenderer;

import java.util.Iterator;
import java.util.List;

public final class CountdownWidgetCoroutine extends ha.g_2 implements pa.p_2 {
    /**
     * 0 selects the countdown rendering; any other value selects the quick-entry rendering.
     */
    public final int variant;
    public final PlanWidgetUpdater this$0;
    public final WidgetInstance $config;

    public CountdownWidgetCoroutine(PlanWidgetUpdater owner, WidgetInstance widgetInstance, kotlin.coroutines.Continuation continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.this$0 = owner;
        this.$config = widgetInstance;
    }

    /**
     * The scope arrives first and the continuation second, while j takes them as (continuation,
     * scope). The fresh copy is run directly with Unit as its resume value.
     */
    @Override
    public final Object h(Object obj, Object obj2) {
        int variant = this.variant;
        kotlinx.coroutines.CoroutineScope p1 = (kotlinx.coroutines.CoroutineScope) obj;
        kotlin.coroutines.Continuation p2 = (kotlin.coroutines.Continuation) obj2;
        switch (variant) {
            case 0: {
                CountdownWidgetCoroutine coroutine = (CountdownWidgetCoroutine) j(p2, p1);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                coroutine.l(unit);
                return unit;
            }
            default: {
                CountdownWidgetCoroutine coroutine = (CountdownWidgetCoroutine) j(p2, p1);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                coroutine.l(unit);
                return unit;
            }
        }
    }

    /**
     * value is ignored. Owner and instance are copied onto the new completion; variant 0 stays 0,
     * and every other value becomes 1, which l handles the same way.
     */
    @Override
    public final kotlin.coroutines.Continuation j(kotlin.coroutines.Continuation completion, Object value) {
        switch (variant) {
            case 0: {
                WidgetInstance config = this.$config;
                return new CountdownWidgetCoroutine(this.this$0, config, completion, 0);
            }
            default: {
                WidgetInstance config = this.$config;
                return new CountdownWidgetCoroutine(this.this$0, config, completion, 1);
            }
        }
    }

    @Override
    public final Object l(Object $result) {
        int variant = this.variant;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        WidgetState ready = WidgetState.READY;
        WidgetInstance config = this.$config;
        PlanWidgetUpdater owner = this.this$0;
        switch (variant) {
            case 0: {
                // Rethrows a failed resume value before any view is built.
                kotlin.ResultKt.throwOnFailure($result);
                Context context = owner.context;
                AppWidgetManager manager = AppWidgetManager.getInstance(context);
                WidgetState state = config.bindPhase;
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_countdown_small);
                int appWidgetId = config.appWidgetId;
                String kindCode = config.kind.key;
                WidgetSize size = config.size;
                // A null intent leaves both the root and the image without a click handler.
                PendingIntent intent = WidgetIntents.createClickIntent(context, appWidgetId, kindCode, size);
                if (intent != null) {
                    views.setOnClickPendingIntent(R.id.widget_countdown_root, intent);
                    views.setOnClickPendingIntent(R.id.countdown_image, intent);
                }
                // built-in image matching the widget size
                int ordinal = size.ordinal();
                String defaultImage;
                // Ordinals 1, 2 and 3 map to the 2x3, 4x2 and 4x4 images; ordinal 0 and any later
                // ordinal use img_0.
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            defaultImage = "img_0";
                        } else {
                            defaultImage = "img_4x4";
                        }
                    } else {
                        defaultImage = "img_4x2";
                    }
                } else {
                    defaultImage = "img_2x3";
                }
                // Only a READY instance uses the style's lunaImageName, which may still be null or
                // blank. Every other phase goes straight to the size default.
                String imageName = state == ready ? config.style.lunaImageName : defaultImage;
                // buildCardSpec gives the square side in pixels. Large cards use a fixed 12dp
                // radius (density 3.0 gives 36px) instead of the spec's own cornerRadiusPx.
                SquareBitmapSpec spec = WidgetRenderer.buildCardSpec(context, appWidgetId, size);
                int side = spec.sidePx;
                float cornerRadius;
                if (spec.isLarge) {
                    cornerRadius = spec.density * 12.0F;
                } else {
                    cornerRadius = spec.cornerRadiusPx;
                }
                // The bitmap starts fully transparent, and then a white (-1) anti-aliased rounded
                // square is drawn on it. Corners outside the radius therefore stay clear beneath
                // the decoration.
                Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(0);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint(1);
                paint.setColor(-1);
                float sideF = side;
                canvas.drawRoundRect(new RectF(0.0F, 0.0F, sideF, sideF), cornerRadius, cornerRadius, paint);
                // fallbackName repeats the defaultImage mapping, so both strings always name the
                // same size default.
                int sizeOrdinal = size.ordinal();
                String fallbackName;
                if (sizeOrdinal != 1) {
                    if (sizeOrdinal != 2) {
                        if (sizeOrdinal != 3) {
                            fallbackName = "img_0";
                        } else {
                            fallbackName = "img_4x4";
                        }
                    } else {
                        fallbackName = "img_4x2";
                    }
                } else {
                    fallbackName = "img_2x3";
                }
                String resolvedName;
                // Trims the chosen name and treats null, empty or all-whitespace as missing. For
                // example, " " trims to "" and becomes fallbackName, while " img_x " becomes
                // "img_x".
                if (imageName != null) {
                    resolvedName = kotlin.text.StringsKt.trim(imageName).toString();
                    if (resolvedName != null) {
                        if (resolvedName.length() <= 0) {
                            resolvedName = null;
                        }
                        if (resolvedName == null) {
                            resolvedName = fallbackName;
                        }
                    } else {
                        resolvedName = fallbackName;
                    }
                } else {
                    resolvedName = fallbackName;
                }
                // try an uploaded decoration first, then the bundled drawables
                Iterator iterator = kotlin.collections.ArraysKt.asList(new String[]{"jpg", "png", "jpeg"}).iterator();
                Bitmap decoration;
                // Tries the .jpg, .png and .jpeg uploads at the target side, and the first that
                // loads wins. When all three fail, it loads the drawable named resolvedName; if
                // that is missing and differs from fallbackName, it tries fallbackName. decoration
                // ends null only when every source fails.
                while (true) {
                    if (!iterator.hasNext()) {
                        Bitmap drawable = WidgetRenderer.loadDrawableBitmap(context, resolvedName);
                        if (drawable != null) {
                            decoration = WidgetRenderer.scaleToSize(drawable, side);
                        } else {
                            if (!resolvedName.equals(fallbackName)) {
                                Bitmap fallback = WidgetRenderer.loadDrawableBitmap(context, fallbackName);
                                if (fallback != null) {
                                    decoration = WidgetRenderer.scaleToSize(fallback, side);
                                    break;
                                }
                            }
                            decoration = null;
                        }
                        break;
                    }
                    String extension = (String) iterator.next();
                    // For resolvedName img_4x2, the first attempt is
                    // uploads/widget/decoration/img_4x2.jpg.
                    Bitmap uploaded = BitmapLoader.loadBitmap(context, "uploads/widget/decoration/" + resolvedName + "." + extension, side);
                    if (uploaded != null) {
                        decoration = WidgetRenderer.scaleToSize(uploaded, side);
                        break;
                    }
                }
                if (decoration != null) {
                    // Paint flags 3 add bitmap filtering to anti-aliasing. The decoration is drawn
                    // at the origin over the white square, then recycled unless it is the canvas
                    // bitmap itself.
                    canvas.drawBitmap(decoration, 0.0F, 0.0F, new Paint(3));
                    if (!decoration.equals(bitmap)) {
                        decoration.recycle();
                    }
                }
                // roundCorners may return null or a new bitmap. The canvas bitmap is recycled only
                // when a distinct rounded copy replaced it, so the bitmap still in use is not
                // recycled here.
                Bitmap rounded = WidgetDrawing.roundCorners(bitmap, cornerRadius);
                if (rounded == null) {
                    rounded = bitmap;
                }
                if (!rounded.equals(bitmap)) {
                    bitmap.recycle();
                }
                // If shrinking yields null, the image falls back to the size default drawable
                // looked up by name. An identifier of 0 means no such drawable, and the image is
                // then left unset.
                Bitmap prepared = BitmapLoader.shrinkBitmap(rounded);
                if (prepared != null) {
                    BitmapLoader.setRemoteBitmap(views, R.id.countdown_image, prepared);
                } else {
                    int identifier = context.getResources().getIdentifier(defaultImage, "drawable", context.getPackageName());
                    if (identifier != 0) {
                        views.setImageViewResource(R.id.countdown_image, identifier);
                    }
                }
                // The image is made visible in both branches, even when no resource was found.
                views.setViewVisibility(R.id.countdown_image, View.VISIBLE);
                // One updateAppWidget call replaces the widget's views with this whole set.
                manager.updateAppWidget(appWidgetId, views);
                return unit;
            }
            default: {
                // Rethrows a failed resume value first, as in variant 0.
                kotlin.ResultKt.throwOnFailure($result);
                Context context = owner.context;
                AppWidgetManager manager = AppWidgetManager.getInstance(context);
                WidgetState state = config.bindPhase;
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.large_quick_entry);
                int appWidgetId = config.appWidgetId;
                // Entry 0 is the whole-widget target; a null intent leaves the root without a
                // click handler.
                PendingIntent intent = WidgetIntents.createQuickEntryIntent(context, appWidgetId, 0);
                if (intent != null) {
                    views.setOnClickPendingIntent(R.id.widget_root, intent);
                }
                // each quick box opens entry 1..4
                int[] boxIds = {R.id.quick_box_1, R.id.quick_box_2, R.id.quick_box_3, R.id.quick_box_4};
                int next;
                // next serves as both loop step and entry number, so index 0 binds quick_box_1 to
                // entry 1. A null intent skips only that box.
                for (int index = 0; index < 4; index = next) {
                    next = index + 1;
                    PendingIntent boxIntent = WidgetIntents.createQuickEntryIntent(context, appWidgetId, next);
                    if (boxIntent != null) {
                        views.setOnClickPendingIntent(boxIds[index], boxIntent);
                    }
                }
                // Only a READY instance gets a drawn grid; every other phase goes to
                // applyFallbackImage.
                if (state == ready) {
                    WidgetStyle style = config.style;
                    // The bitmap is a square on the smaller of the widget's dp width and height,
                    // at least 1dp and 1px. For 250x180dp at density 2.0, that is 180 * 2 = 360px.
                    WidgetLayoutMetrics metrics = WidgetRenderer.buildSizeInfo(context, appWidgetId, config.size);
                    float minSide = Math.min(metrics.widthDp, metrics.heightDp);
                    int side = (int) ((minSide < 1.0F ? 1.0F : minSide) * metrics.density);
                    if (side < 1) {
                        side = 1;
                    }
                    String colorText = style.backgroundColor;
                    String color;
                    // A null, empty or blank backgroundColor keeps the default -657931. Otherwise
                    // the text is passed to parseColorOrFallback together with that same default.
                    if (colorText == null || (color = kotlin.text.StringsKt.trim(colorText).toString()) == null || color.length() <= 0) {
                        color = null;
                    }
                    int backgroundColor = -657931;
                    if (color != null) {
                        backgroundColor = WidgetDrawing.parseColorOrFallback(-657931, color);
                    }
                    float sideF = side;
                    // Layout in pixels, each value at least 1. For side 360: padding = (int) 19.8
                    // = 19, gap = (int) (0.04 * 360 * 2 / 3) = 9, inner = 322, cell = (322 - 9) /
                    // 2 = 156, boxSize = (int) (156 * 0.96) = 149, cornerRadius = 28, boxCorner =
                    // (int) (149 * 0.12) = 17. inner itself can go negative on tiny sides; only
                    // its clamped copies feed the sizes.
                    int padding = Math.max(1, (int) (0.055F * sideF));
                    int gap = Math.max(1, (int) (0.04F * sideF * 2.0F / 3.0F));
                    int inner = side - padding * 2;
                    int innerWidth = Math.max(1, inner);
                    int innerHeight = Math.max(1, inner);
                    int boxSize = Math.max(1,
                            (int) (Math.min(Math.max(1, (innerWidth - gap) / 2), Math.max(1, (innerHeight - gap) / 2)) * 0.96F));
                    int cornerRadius = Math.max(1, (int) (0.08F * sideF));
                    float boxSizeF = boxSize;
                    int boxCorner = Math.max(1, (int) (boxSizeF * 0.12F));
                    String iconList = style.iconPath;
                    String[] iconPaths = new String[4];
                    // Up to four comma-separated entries are taken in order, trimmed and stripped
                    // of one leading slash, and empty ones become null. For "/a.png, ,b.png", the
                    // slots are a.png, null, b.png, null.
                    if (iconList != null && !kotlin.text.StringsKt.isBlank(iconList)) {
                        List parts = kotlin.text.StringsKt.split(iconList, new char[]{','}, false, 0);
                        int count = Math.min(4, parts.size());
                        for (int index = 0; index < count; index++) {
                            String path = kotlin.text.StringsKt.trim((String) parts.get(index)).toString();
                            if (kotlin.text.StringsKt.startsWith(path, "/", false)) {
                                path = path.substring(1);
                            }
                            if (path.length() <= 0) {
                                path = null;
                            }
                            iconPaths[index] = path;
                        }
                    }
                    // Icons load at 64% of the box size, so a box of 149 gives 95px. A null or
                    // blank slot uses DEFAULT_QUICK_ICONS at the same index, and any load may
                    // still yield null.
                    int iconSize = Math.max(1, (int) (boxSizeF * 0.64F));
                    Bitmap[] icons = new Bitmap[4];
                    for (int index = 0; index < 4; index++) {
                        String path = iconPaths[index];
                        Bitmap icon;
                        if (path != null && !kotlin.text.StringsKt.isBlank(path)) {
                            icon = BitmapLoader.loadBitmap(context, path, iconSize);
                        } else {
                            icon = BitmapLoader.loadBitmap(context, WidgetRenderer.DEFAULT_QUICK_ICONS[index], iconSize);
                        }
                        icons[index] = icon;
                    }
                    float cornerRadiusF = cornerRadius;
                    float boxCornerF = boxCorner;
                    String[] labels = WidgetRenderer.QUICK_LABELS;
                    Bitmap bitmap;
                    // Any exception while allocating or drawing discards the bitmap and leads to
                    // applyFallbackImage below.
                    try {
                        bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        Paint paint = new Paint(1);
                        paint.setColor(backgroundColor);
                        canvas.drawRoundRect(new RectF(0.0F, 0.0F, sideF, sideF), cornerRadiusF, cornerRadiusF, paint);
                        int gridWidth = Math.max(1, inner);
                        int gridHeight = Math.max(1, inner);
                        int cellWidth = Math.max(1, (gridWidth - gap) / 2);
                        int cellHeight = Math.max(1, (gridHeight - gap) / 2);
                        // 2x2 grid, each box centred in its cell
                        int spareX = cellWidth - boxSize;
                        // With cell 156 and box 149, the spare 7 gives an offset of 3. So leftX =
                        // topY = 19 + 3 = 22, and rightX = bottomY = 156 + 19 + 9 + 3 = 187.
                        int leftX = padding + spareX / 2;
                        int rightX = cellWidth + padding + gap + spareX / 2;
                        int spareY = cellHeight - boxSize;
                        int topY = padding + spareY / 2;
                        int bottomY = padding + cellHeight + gap + spareY / 2;
                        Paint boxPaint = new Paint(1);
                        boxPaint.setColor(-1);
                        // Boxes go top-left, top-right, bottom-left, then bottom-right, using
                        // icons and QUICK_LABELS at indices 0 to 3.
                        WidgetRenderer.drawQuickBox(canvas, leftX, topY, boxSize, boxCornerF, boxPaint, icons[0], labels[0]);
                        WidgetRenderer.drawQuickBox(canvas, rightX, topY, boxSize, boxCornerF, boxPaint, icons[1], labels[1]);
                        WidgetRenderer.drawQuickBox(canvas, leftX, bottomY, boxSize, boxCornerF, boxPaint, icons[2], labels[2]);
                        WidgetRenderer.drawQuickBox(canvas, rightX, bottomY, boxSize, boxCornerF, boxPaint, icons[3], labels[3]);
                    } catch (Exception e) {
                        bitmap = null;
                    }
                    Bitmap prepared;
                    // Only a shrunk bitmap is shown in test_image. A null from either drawing or
                    // shrinking falls back to applyFallbackImage.
                    if (bitmap != null) {
                        prepared = BitmapLoader.shrinkBitmap(bitmap);
                    } else {
                        prepared = null;
                    }
                    if (prepared != null) {
                        BitmapLoader.setRemoteBitmap(views, R.id.test_image, prepared);
                        views.setViewVisibility(R.id.test_image, View.VISIBLE);
                    } else {
                        WidgetRenderer.applyFallbackImage(context, config, views);
                    }
                } else {
                    WidgetRenderer.applyFallbackImage(context, config, views);
                }
                // The views are sent whether or not the grid was drawn, so the click targets are
                // bound in every phase.
                manager.updateAppWidget(appWidgetId, views);
                return unit;
            }
        }
    }
}
