/*
 * Configuration screen for a small widget that never displays anything. It reads the widget ID,
 * paints a SMALL placeholder, replies RESULT_OK carrying that ID and finishes, and afterwards
 * triggers the bind prompt for the same ID and size.
 */
package cn.calvonia.health;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import app.widget2.WidgetSize;

import app.widget3.BindPromptHelper;

import app.widget5.WidgetRenderer;

/**
 * 小组件的配置 Activity。返回结果后立即 finish。
 */
public final class FlutterSmallWidgetConfigureActivity extends Activity {
    private static final WidgetSize SIZE = WidgetSize.SMALL;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cancelled result stands unless a valid ID is found, so an early finish tells the
        // host configuration failed.
        setResult(Activity.RESULT_CANCELED);

        Intent intent = getIntent();
        // If either the intent or its extra is missing, the ID becomes INVALID_APPWIDGET_ID.
        int appWidgetId = intent != null
                ? intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID)
                : AppWidgetManager.INVALID_APPWIDGET_ID;
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        // A failed placeholder update is ignored and configuration still succeeds.
        try {
            AppWidgetManager mgr = AppWidgetManager.getInstance(this);
            WidgetRenderer.updatePlaceholder(this, mgr, appWidgetId, SIZE);
        } catch (Exception ignore) {}

        Intent result = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(Activity.RESULT_OK, result);
        finish();

        // Reached even after finish(), because finish() does not return from onCreate.
        BindPromptHelper.showBindPrompt(this, appWidgetId, SIZE);
    }
}
