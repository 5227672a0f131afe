/*
 * Builds the RemoteViews for the large my-schedule and my-habit widgets. Any other kind or size is
 * logged and gives null. For an accepted widget it picks the layout and draws a rounded background
 * from the style color or a per-kind default. It then sets the title and icon and applies the
 * shared layout through WidgetIntents. The state's ordinal then chooses between hiding the list
 * and wiring a RemoteViewsService adapter with a broadcast click template.
 */
package app.widget5;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import app.logging.Logger;
import app.widget2.ListPayload;
import app.widget2.WidgetInstance;
import app.widget2.WidgetKind;
import app.widget2.WidgetSize;
import app.widget2.WidgetState;
import app.widget2.WidgetStyle;
import intents.WidgetIntents;

import cn.calvonia.health.R;
import cn.selbeza.lunawidget.platform.LunaMyGridRemoteViewsService;
import cn.selbeza.lunawidget.platform.WidgetActionReceiver;

import java.util.List;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;

public abstract class MyGridRenderer {
    /**
     * The only kinds buildRemoteViews accepts; every other kind returns null.
     */
    public static final Set<WidgetKind> MY_GRID_KINDS = kotlin.collections.SetsKt.setOf(new WidgetKind[]{WidgetKind.MY_SCHEDULE, WidgetKind.MY_HABIT});

    public static RemoteViews buildRemoteViews(Context context, WidgetInstance widgetInstance, ListPayload listPayload, WidgetState widgetState) {
        List items;
        WidgetStyle widgetStyle = widgetInstance.style;
        WidgetSize widgetSize = widgetInstance.size;
        int i = widgetInstance.appWidgetId;
        WidgetKind widgetKind = widgetInstance.kind;
        String str = widgetKind.key;
        // Callers must handle the null returned here and for a non-LARGE size.
        if (!MY_GRID_KINDS.contains(widgetKind)) {
            Logger.log("MyGridRenderer is only for 4×4 my schedule/habit");
            return null;
        }
        if (widgetSize != WidgetSize.LARGE) {
            Logger.log("MyGridRenderer requires WidgetSize.LARGE");
            return null;
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), widgetKind == WidgetKind.MY_HABIT ? R.layout.my_habit : R.layout.my_schedule);
        WidgetLayoutMetrics sizeInfo = WidgetRenderer.buildSizeInfo(context, i, widgetSize);
        remoteViews.setViewVisibility(R.id.test_image, View.GONE);
        remoteViews.setViewVisibility(R.id.novip_image, View.GONE);
        String str2 = widgetKind == WidgetKind.MY_HABIT ? "#E0DAF6" : "#FED3C0";
        String str3 = widgetStyle.backgroundColor;
        if (str3 == null) {
            str3 = str2;
        }
        // The per-kind default is parsed first and then serves as the fallback. A style color such
        // as "abc" that cannot be parsed yields the default pink or lavender.
        int i2 = WidgetDrawing.parseColor(str2);
        int iParseColorOrFallback = WidgetDrawing.parseColorOrFallback(i2, str3);
        float fCornerRadiusFor = WidgetRenderer.cornerRadiusFor(widgetSize);
        int i3 = sizeInfo.widthDp;
        // The radius is passed in dp (corner radius × scale) and converted to px inside
        // createRoundRectBitmap. A null result, when either dimension is not positive, leaves the
        // layout's own background in place.
        Bitmap bitmapCreateRoundRectBitmap = WidgetDrawing.createRoundRectBitmap(context, i3, sizeInfo.heightDp, iParseColorOrFallback, fCornerRadiusFor * sizeInfo.scale);
        if (bitmapCreateRoundRectBitmap != null) {
            // The root's background is cleared so that only the drawn rounded bitmap shows, with
            // its transparent corners.
            remoteViews.setInt(widgetKind == WidgetKind.MY_HABIT ? R.id.my_habit : R.id.my_schedule, "setBackgroundResource", android.R.color.transparent);
            BitmapLoader.setRemoteBitmap(remoteViews, R.id.custom_bg_image, bitmapCreateRoundRectBitmap);
            remoteViews.setViewVisibility(R.id.custom_bg_image, View.VISIBLE);
        }
        remoteViews.setTextViewText(R.id.title_text, widgetKind == WidgetKind.MY_HABIT ? "我的小习惯" : "我的日程");
        WidgetRenderer.scaleTextSize(remoteViews, R.id.title_text, 18.0f, sizeInfo);
        String strDefaultTitleIcon = widgetKind == WidgetKind.MY_HABIT ? "uploads/plan_icons/exercise/21.png" : "uploads/plan_icons/learn/09.png";
        String str4 = widgetStyle.iconPath;
        // iconPath replaces the default only when non-null and not rejected by StringsKt.isBlank.
        if (str4 != null) {
            if (kotlin.text.StringsKt.isBlank(str4)) {
                str4 = null;
            }
            // For an iconPath of "  ", isBlank turns it into null, so the per-kind default icon
            // stays.
            if (str4 != null) {
                strDefaultTitleIcon = str4;
            }
        }
        // The icon is requested at 72 scaled by the widget's metrics and never below 1 px; if
        // loading fails the icon view is hidden.
        Bitmap orLoad = BitmapLoader.getOrLoadBitmap(context, strDefaultTitleIcon, sizeInfo.toPixelsAtLeastOne(72.0f));
        if (orLoad != null) {
            BitmapLoader.setRemoteBitmap(remoteViews, R.id.center_icon, orLoad);
            remoteViews.setViewVisibility(R.id.center_icon, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.center_icon, View.GONE);
        }
        int rootId = widgetKind == WidgetKind.MY_HABIT ? R.id.my_habit : R.id.my_schedule;
        WidgetIntents.applyCommonLayout(remoteViews, context, widgetInstance.appWidgetId, str, widgetSize, rootId, R.id.custom_bg_image, R.id.white_box, R.id.title_text, R.id.center_icon);
        // Ordinal 0 hides the list and returns, ordinal 1 wires the adapter, and any other ordinal
        // throws NoWhenBranchMatchedException.
        int i4 = widgetState.ordinal();
        if (i4 != 1) {
            if (i4 != 0) {
                throw new NoWhenBranchMatchedException();
            }
            remoteViews.setViewVisibility(R.id.list_view, View.GONE);
            return remoteViews;
        }
        Intent intent = new Intent(context, (Class<?>) LunaMyGridRemoteViewsService.class);
        intent.putExtra("appWidgetId", i);
        intent.putExtra("cn.selbeza.lunawidget.EXTRA_MY_GRID_KIND", str);
        // Intent.filterEquals ignores extras, so the action and the data URI carry the widget id
        // and kind. This keeps each widget's adapter intent distinct.
        intent.setAction("cn.selbeza.lunawidget.MY_GRID_" + i + '_' + str);
        intent.setData(Uri.parse("lunawidget://mygrid/" + i + '/' + str));
        remoteViews.setRemoteAdapter(R.id.list_view, intent);
        // The empty view is the view the host shows in place of the list when the adapter has no
        // items.
        remoteViews.setEmptyView(R.id.list_view, android.R.id.empty);
        // Each row's fill-in intent is merged into this broadcast template. For that reason the
        // PendingIntent below is created mutable on API 31 and later.
        Intent intent2 = new Intent(context, (Class<?>) WidgetActionReceiver.class);
        intent2.setAction("cn.selbeza.lunawidget.ACTION_PLAN_CHECKIN");
        intent2.putExtra("appWidgetId", i);
        intent2.setPackage(context.getPackageName());
        intent2.setComponent(new ComponentName(context, (Class<?>) WidgetActionReceiver.class));
        // The data URI includes the widget id, so templates of different widgets also differ by
        // filterEquals and not only by request code.
        intent2.setData(Uri.parse("lunawidget://mygrid/click/" + i));
        // The request code is id × 1000 + 12, so widget 7 uses 7012 and templates of different
        // widgets are not overwritten. From API 31 the flags are FLAG_MUTABLE |
        // FLAG_UPDATE_CURRENT; below that, FLAG_UPDATE_CURRENT alone.
        remoteViews.setPendingIntentTemplate(R.id.list_view, PendingIntent.getBroadcast(context, (i * 1000) + 12, intent2, Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT));
        // The expression ending in ^ true negates the emptiness test. The list is visible only
        // when the payload and its items are non-null and non-empty; a null payload gives GONE.
        remoteViews.setViewVisibility(R.id.list_view, (listPayload == null || (items = listPayload.items) == null || items.isEmpty()) ^ true ? View.VISIBLE : View.GONE);
        return remoteViews;
    }
}
