/*
 * Opens the app's main activity on a widget bind route once per widget id. showBindPrompt marks
 * the id as opened in a private preferences file before scheduling anything, so later calls return
 * early. It then posts a BindPromptRunnable to the main looper 400 ms later, and that runnable
 * removes the mark again if the launch throws.
 */
package app.widget3;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import app.widget2.WidgetSize;

public abstract class BindPromptHelper {
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    // Opens the bind screen at most once per widget id
    public static void showBindPrompt(Context context, int widgetId, WidgetSize size) {
        // Ids of 0 or below, including INVALID_APPWIDGET_ID, open nothing.
        if (widgetId <= 0) return;
        Context appContext = context.getApplicationContext();
        SharedPreferences prefs = appContext.getSharedPreferences("luna_widget_bind_prompt", Context.MODE_PRIVATE);
        String prefKey = android.support.v4.media.session.g_2.g(widgetId, "opened_");
        if (prefs.getBoolean(prefKey, false)) return;
        // commit writes synchronously; if it reports failure no prompt is scheduled, because the
        // mark that prevents repeats was not stored.
        if (!prefs.edit().putBoolean(prefKey, true).commit()) return;
        String slot = size.key;
        Intent intent = new Intent()
                .setClassName(appContext.getPackageName(), "cn.calvonia.health.MainActivity")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .setAction("cn.calvonia.ACTION_WIDGET_BIND_" + widgetId + "_" + slot)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                .putExtra("cn.selbeza.lunawidget.EXTRA_SLOT", slot)
                .putExtra("cn.calvonia.EXTRA_INITIAL_ROUTE", "/widget/bind?appWidgetId=" + widgetId + "&slot=" + slot);
        MAIN_HANDLER.postDelayed(
                new BindPromptRunnable(appContext, intent, widgetId, slot, prefs, prefKey),
                400L
        );
    }
}
