/*
 * Deferred launch step that BindPromptHelper.showBindPrompt posts. run starts the prepared intent
 * and logs the widget id and slot. On any exception it logs a warning and removes the widget's
 * opened mark from prefs, so a later showBindPrompt call for that widget id can try again.
 */
package app.widget3;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public final class BindPromptRunnable implements Runnable {
    public final Context context;
    public final Intent intent;
    public final int widgetId;
    public final String slot;
    public final SharedPreferences prefs;
    public final String prefKey;

    public BindPromptRunnable(Context context, Intent intent, int widgetId, String slot, SharedPreferences prefs, String prefKey) {
        this.context = context;
        this.intent = intent;
        this.widgetId = widgetId;
        this.slot = slot;
        this.prefs = prefs;
        this.prefKey = prefKey;
    }

    @Override
    public void run() {
        try {
            context.startActivity(intent);
            Log.d("WidgetBindPrompt", "open bind id=" + widgetId + " slot=" + slot);
        } catch (Exception e) {
            Log.w("WidgetBindPrompt", "open bind failed id=" + widgetId, e);
            prefs.edit().remove(prefKey).apply();
        }
    }
}
