/*
 * Helpers for drawing widget text and bitmaps. They create text paints and StaticLayouts, round a
 * bitmap's corners with an SRC_IN mask, and build rounded-rectangle backgrounds. Color strings in
 * rgba(), bare hex or #hex form are normalized into a string for Color.parseColor, and
 * parseColorOrFallback turns any failure into a caller-given fallback. Bitmaps that are drawn here
 * pass through BitmapLoader.shrinkBitmap before they are returned.
 */
package app.widget5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import app.lockmode.MappingFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public final class WidgetDrawing {
    public static final StaticLayout createStaticLayout(String text, TextPaint paint, int contentWidthPx, Layout.Alignment align, float lineSpacing) {
        // Width is clamped to at least 1 px for StaticLayout. Extra spacing is textSize ×
        // lineSpacing: a 30 px font with 0.2 adds 6 px per line, and any value of 0 or below adds
        // none.
        return new StaticLayout(text, paint, Math.max(1, contentWidthPx), align, 1.0f, lineSpacing > 0.0f ? paint.getTextSize() * lineSpacing : 0.0f, false);
    }

    public static final TextPaint createBoldTextPaint(float textScale, float density, int color, boolean isLarge) {
        TextPaint paint = new TextPaint(1);
        // Base size 16 when large, else 11, times textScale and density; large at scale 1 and
        // density 3 gives 48 px.
        paint.setTextSize((isLarge ? 16.0f : 11.0f) * textScale * density);
        paint.setColor(color);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        return paint;
    }

    public static final Bitmap roundedBitmap(Context context, Bitmap bitmap, float width) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Radius is density × 8 × width, so density 2 and width 1.5 give 24 px. If roundCorners
        // fails and returns null, the unrounded input is returned.
        Bitmap rounded = roundCorners(bitmap, dm.density * 8.0f * width);
        if (rounded == null) {
            return bitmap;
        }
        return rounded;
    }

    public static final TextPaint createTextPaint(float textScale, float density, boolean isLarge, boolean isSmall) {
        TextPaint paint = new TextPaint(1);
        // isLarge takes precedence over isSmall, giving sizes of 14, 8 or 10. -16777216 is
        // 0xFF000000, opaque black.
        paint.setTextSize((isLarge ? 14.0f : isSmall ? 8.0f : 10.0f) * textScale * density);
        paint.setColor(-16777216);
        return paint;
    }

    public static final Bitmap roundCorners(Bitmap bitmap, float radiusPx) {
        // A radius of zero or below returns the input bitmap itself, not a copy.
        if (radiusPx <= 0.0f) {
            return bitmap;
        }
        try {
            Bitmap rounded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(rounded);
            Paint paint = new Paint(1);
            // The opaque mask must be drawn first. SRC_IN then keeps source pixels only where the
            // mask has alpha, so the corners outside the rounded rectangle stay transparent.
            canvas.drawRoundRect(new RectF(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight()), radiusPx, radiusPx, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
            return BitmapLoader.shrinkBitmap(rounded);
        } catch (Exception e) {
            return null;
        }
    }

    public static final String parseHexColor(String str) {
        if (str != null && !kotlin.text.StringsKt.isBlank(str)) {
            String trimmed = kotlin.text.StringsKt.trim(str).toString();
            // The "rgba(" prefix match ignores case, but the closing ")" must match exactly.
            if (kotlin.text.StringsKt.startsWith(trimmed, "rgba(", true) && kotlin.text.StringsKt.endsWith(trimmed, ")", false)) {
                String hex = android.support.v4.media.session.g_2.d(1, 5, trimmed);
                String[] strArr = {","};
                String str2 = strArr[0];
                List list;
                if (str2.length() != 0) {
                    list = kotlin.text.StringsKt.split(hex, new String[]{str2}, false, 0);
                } else {
                    xa.g_2 ranges = new xa.g_2(new xa.d_2(hex, new MappingFunction(3, Arrays.asList(strArr))));
                    ArrayList pieces = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(ranges, 10));
                    Iterator iterator = ranges.iterator();
                    while (iterator.hasNext()) {
                        kotlin.ranges.IntProgression range = (kotlin.ranges.IntRange) iterator.next();
                        pieces.add(hex.subSequence(range.getFirst(), range.getLast() + 1).toString());
                    }
                    list = pieces;
                }
                // Every comma-separated piece is trimmed before it is parsed.
                Iterable parts = (Iterable) list;
                Collection trimmedParts = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(parts, 10));
                for (String part : (Iterable<String>) parts) {
                    trimmedParts.add(kotlin.text.StringsKt.trim(part).toString());
                }
                List list2 = (List) trimmedParts;
                // Fewer than three pieces gives null. A fourth (alpha) piece and anything after it
                // is ignored.
                if (list2.size() < 3) {
                    return null;
                }
                // The first three pieces must each parse as an integer; a value such as "0.5"
                // among them gives null.
                Integer i0 = kotlin.text.StringsKt.toIntOrNull((String) list2.get(0));
                if (i0 == null) {
                    return null;
                }
                int r = i0.intValue();
                Integer i02 = kotlin.text.StringsKt.toIntOrNull((String) list2.get(1));
                if (i02 == null) {
                    return null;
                }
                int g = i02.intValue();
                Integer i03 = kotlin.text.StringsKt.toIntOrNull((String) list2.get(2));
                if (i03 == null) {
                    return null;
                }
                int b = i03.intValue();
                Object[] objArr = new Object[3];
                // Each channel passes through RangesKt.coerceIn with bounds 0 and 255.
                objArr[0] = Integer.valueOf(kotlin.ranges.RangesKt.coerceIn(r, 0, 255));
                objArr[1] = Integer.valueOf(kotlin.ranges.RangesKt.coerceIn(g, 0, 255));
                objArr[2] = Integer.valueOf(kotlin.ranges.RangesKt.coerceIn(b, 0, 255));
                // Example: the pieces 300, 20, 5 and 0.5 give "#FF1405", with 300 coerced to 255
                // and the alpha dropped.
                String format = String.format("#%02X%02X%02X", Arrays.copyOf(objArr, 3));
                return format;
            }
            // Only exactly 6 or 8 hex digits gain a '#', so "FED3C0" becomes "#FED3C0". Any other
            // string without '#' ends in null.
            if (!kotlin.text.StringsKt.startsWith(trimmed, "#", false)) {
                if (Pattern.compile("^[0-9A-Fa-f]{6}([0-9A-Fa-f]{2})?$").matcher(trimmed).matches()) {
                    trimmed = "#" + trimmed;
                }
            }
            // A string starting with '#' is returned without checking its digits;
            // parseColorOrFallback catches a bad one.
            if (kotlin.text.StringsKt.startsWith(trimmed, "#", false)) {
                return trimmed;
            }
            return null;
        }
        return null;
    }

    /**
     * The fallback comes first in the argument list. Both a string that parseHexColor rejects and
     * one that Color.parseColor throws on, such as "#zz", return the fallback.
     */
    public static final int parseColorOrFallback(int fallback, String str) {
        String it = parseHexColor(str);
        if (it == null) {
            return fallback;
        }
        try {
            return Color.parseColor(it);
        } catch (Exception e) {
            return fallback;
        }
    }

    public static final int parseColor(String colorStr) {
        // Uses #eee6ea as the fallback when colorStr cannot be parsed.
        return parseColorOrFallback(Color.parseColor("#eee6ea"), colorStr);
    }

    public static final Bitmap createRoundRectBitmap(Context context, int widthDp, int heightDp, int color, float radiusDp) {
        // A dimension of zero or below gives null, and callers then keep their default background.
        if (widthDp <= 0 || heightDp <= 0) {
            return null;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        // Pixel sizes are truncated and raised to at least 1, so 1 dp at density 0.75 becomes 1
        // px. Unlike getTileBitmap, there is no 512 px cap here.
        int pxW = (int) (widthDp * density);
        if (pxW < 1) {
            pxW = 1;
        }
        int pxH = (int) (heightDp * density);
        if (pxH < 1) {
            pxH = 1;
        }
        Bitmap bitmap = Bitmap.createBitmap(pxW, pxH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(1);
        paint.setColor(color);
        // radiusDp is scaled by density here, so callers pass dp and not px.
        float radiusPx = radiusDp * density;
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, pxW, pxH), radiusPx, radiusPx, paint);
        return BitmapLoader.shrinkBitmap(bitmap);
    }
}
