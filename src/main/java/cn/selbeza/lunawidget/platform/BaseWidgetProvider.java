/*
 * Shared home-screen widget provider; each subclass only picks the WidgetSize. Every callback
 * first calls WidgetBootstrap.ensureInit with the incoming context and then moves the real work to
 * coroutines through TaskRunner. onUpdate launches one WidgetUpdateCoroutine per widget id. An
 * options change launches the same coroutine for just that id. On deletion it first clears each
 * id's bind-prompt flag and then launches one ArrayDispatchCoroutine for the whole id array.
 */
package cn.selbeza.lunawidget.platform;

import app.tasks.TaskRunner;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.google.common.util.concurrent.d_2;

import app.widget2.WidgetBootstrap;
import app.widget2.WidgetSize;

import app.widget3.ArrayDispatchCoroutine;
import app.widget3.BindPromptHelper;
import app.widget3.WidgetUpdateCoroutine;

public abstract class BaseWidgetProvider extends AppWidgetProvider {
    public final WidgetSize size;

    public BaseWidgetProvider(final WidgetSize size) {
        this.size = size;
    }

    @Override
    public final void onAppWidgetOptionsChanged(final Context context, final AppWidgetManager appWidgetManager, final int n, final Bundle bundle) {
        WidgetBootstrap.ensureInit(context);
        // Same coroutine as onUpdate, but only for the one widget n whose options changed.
        TaskRunner.launchTask(new WidgetUpdateCoroutine(n, context, appWidgetManager, this, null));
    }

    @Override
    public final void onDeleted(final Context context, final int[] array) {
        WidgetBootstrap.ensureInit(context);
        final int length = array.length;
        int i = 0;
        while (i < length) {
            final int n = array[i];
            final Handler mainHandler = BindPromptHelper.MAIN_HANDLER;
            // Drops the per-widget key "opened_" plus the id from the private prefs file, so id 42
            // removes "opened_42". This runs synchronously on the receiving thread, before any
            // coroutine starts.
            context.getApplicationContext().getSharedPreferences("luna_widget_bind_prompt", 0).edit().remove("opened_" + n).apply();
            ++i;
        }
        // The coroutine is only launched, not awaited, so super.onDeleted runs right after it.
        TaskRunner.launchTask(new ArrayDispatchCoroutine(array, null));
        super.onDeleted(context, array);
    }

    @Override
    public final void onEnabled(final Context context) {
        WidgetBootstrap.ensureInit(context);
        d_2.B(context);
    }

    @Override
    public final void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] array) {
        WidgetBootstrap.ensureInit(context);
        for (int length = array.length, i = 0; i < length; ++i) {
            // Each id gets its own coroutine, so the widgets update independently, and an empty
            // array launches nothing.
            TaskRunner.launchTask(new WidgetUpdateCoroutine(array[i], context, appWidgetManager, this, null));
        }
    }
}
