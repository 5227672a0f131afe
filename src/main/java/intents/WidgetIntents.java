package intents;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import app.widget.render.WideWidgetMeta;
import app.widget2.WidgetInstance;
import app.widget2.WidgetSize;
import app.widget5.BitmapLoader;
import app.widget5.WidgetDrawing;
import app.widget5.WidgetLayoutMetrics;
import app.widget5.WidgetRenderer;

import cn.calvonia.health.R;

/**
 * The widgets' tap targets: explicit activity intents to MainActivity that carry the widget id,
 * its kind and its size slot, from which MainActivity picks the page to open.
 */
public final class WidgetIntents {
    /** The app's one activity, named so that this helper needs no compile-time link to it. */
    private static final String MAIN_ACTIVITY = "cn.calvonia.health.MainActivity";

    private static final int FLAG_UPDATE_CURRENT_IMMUTABLE = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

    private WidgetIntents() {
    }

    /**
     * Opens the app for the widget. The action and data name the widget, so each widget keeps its
     * own PendingIntent; for a placeholder the kind key is "".
     */
    public static PendingIntent createClickIntent(Context context, int appWidgetId, String kindKey, WidgetSize size) {
        try {
            Intent intent = launchIntent(context, appWidgetId, kindKey, size);
            intent.setAction("cn.selbeza.lunawidget.ACTION_OPEN_" + appWidgetId);
            intent.setData(Uri.parse("lunawidget://open/" + appWidgetId));
            return PendingIntent.getActivity(context, appWidgetId * 1000 + 1, intent, FLAG_UPDATE_CURRENT_IMMUTABLE);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A quick-entry box (1 to 4) or, for 0, the quick-entry widget itself; MainActivity maps the
     * "quick" extra to its page.
     */
    public static PendingIntent createQuickEntryIntent(Context context, int appWidgetId, int quick) {
        try {
            Intent intent = new Intent().setClassName(context, MAIN_ACTIVITY);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setAction("cn.selbeza.lunawidget.ACTION_QUICK_" + appWidgetId + "_" + quick);
            intent.setData(Uri.parse("lunawidget://quick/" + appWidgetId + "/" + quick));
            intent.putExtra("appWidgetId", appWidgetId);
            intent.putExtra("cn.selbeza.lunawidget.EXTRA_KIND", "large_quick_entry");
            intent.putExtra("quick", quick);
            return PendingIntent.getActivity(context, appWidgetId * 1000 + 50 + quick, intent, FLAG_UPDATE_CURRENT_IMMUTABLE);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The click template of a list: rows merge their fill-in extras into it, so it stays mutable
     * on API 31+. requestSlot keeps the templates of one widget apart.
     */
    public static PendingIntent buildPendingIntent(Context context, int appWidgetId, String kindKey, WidgetSize size, int requestSlot) {
        try {
            Intent intent = launchIntent(context, appWidgetId, kindKey, size);
            intent.setAction("cn.selbeza.lunawidget.ACTION_LIST_OPEN_" + appWidgetId + "_" + requestSlot);
            intent.setData(Uri.parse("lunawidget://list/click/" + appWidgetId + "/" + requestSlot));
            int flags = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
            return PendingIntent.getActivity(context, appWidgetId * 1000 + requestSlot, intent, flags);
        } catch (Exception e) {
            return null;
        }
    }

    /** Every view passed opens the app for the widget. */
    public static void applyCommonLayout(RemoteViews views, Context context, int appWidgetId, String kindKey, WidgetSize size, int... viewIds) {
        PendingIntent intent = createClickIntent(context, appWidgetId, kindKey, size);
        if (intent == null) {
            return;
        }
        for (int viewId : viewIds) {
            views.setOnClickPendingIntent(viewId, intent);
        }
    }

    /** The frame of a resolved list widget opens the app. */
    public static void applyMeta(RemoteViews views, Context context, WidgetInstance instance, WideWidgetMeta meta) {
        applyCommonLayout(views, context, instance.appWidgetId, instance.kind.key, instance.size,
                meta.shellRootId, R.id.custom_bg_image, R.id.white_box, R.id.title_text, meta.centerIconViewId);
    }

    /**
     * The style's colour, drawn as a rounded card; the kind's fallback drawable stays on the root
     * when there is no usable colour.
     */
    public static void applyBackground(RemoteViews views, Context context, WidgetInstance instance, WideWidgetMeta meta) {
        views.setInt(meta.shellRootId, "setBackgroundResource", meta.fallbackBgDrawable);
        String color = instance.style.backgroundColor;
        if (color == null || WidgetDrawing.parseHexColor(color) == null) {
            return;
        }
        WidgetLayoutMetrics metrics = WidgetRenderer.buildSizeInfo(context, instance.appWidgetId, instance.size);
        int bgColor = WidgetDrawing.parseColorOrFallback(0xFFFFFFFF, color);
        Bitmap bitmap = WidgetDrawing.createRoundRectBitmap(context, metrics.widthDp, metrics.heightDp, bgColor,
                metrics.scale * WidgetRenderer.cornerRadiusFor(instance.size));
        if (bitmap != null) {
            views.setInt(meta.shellRootId, "setBackgroundResource", android.R.color.transparent);
            BitmapLoader.setRemoteBitmap(views, R.id.custom_bg_image, bitmap);
            views.setViewVisibility(R.id.custom_bg_image, View.VISIBLE);
        }
    }

    /** The center icon: the style's icon, else the kind's default icon. */
    public static void applyStyle(RemoteViews views, Context context, WidgetInstance instance, WideWidgetMeta meta) {
        WidgetLayoutMetrics metrics = WidgetRenderer.buildSizeInfo(context, instance.appWidgetId, instance.size);
        String iconPath = instance.style.iconPath;
        if (iconPath == null || iconPath.trim().isEmpty()) {
            iconPath = meta.defaultIconPath;
        }
        Bitmap icon = BitmapLoader.getOrLoadBitmap(context, iconPath, metrics.toPixelsAtLeastOne(meta.centerIconDp));
        if (icon != null) {
            BitmapLoader.setRemoteBitmap(views, meta.centerIconViewId, icon);
            views.setViewVisibility(meta.centerIconViewId, View.VISIBLE);
        } else {
            views.setViewVisibility(meta.centerIconViewId, View.GONE);
        }
    }

    private static Intent launchIntent(Context context, int appWidgetId, String kindKey, WidgetSize size) {
        Intent intent = new Intent().setClassName(context, MAIN_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("appWidgetId", appWidgetId);
        intent.putExtra("cn.selbeza.lunawidget.EXTRA_KIND", kindKey == null ? "" : kindKey);
        intent.putExtra("cn.selbeza.lunawidget.EXTRA_SLOT", size.key);
        return intent;
    }
}
