/*
 * Widget configuration step that shows no UI and finishes at once. It reports a cancel unless the
 * launch intent has a nonzero appWidgetId, and otherwise returns that id with the size tag
 * "medium".
 */
package cn.selbeza.lunawidget.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.widget2.WidgetBootstrap;

public final class MediumWidgetConfigureActivity extends Activity {
    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // 0 is RESULT_CANCELED. It is set first, so any early finish cancels the placement.
        this.setResult(0);
        WidgetBootstrap.ensureInit(this);
        final Intent intent = this.getIntent();
        int int1;
        if (intent == null || (int1 = intent.getIntExtra("appWidgetId", 0)) == 0) {
            int1 = 0;
        }
        if (int1 == 0) {
            this.finish();
            return;
        }
        // -1 is RESULT_OK, and the reply echoes the widget id alongside the size extra.
        this.setResult(-1, new Intent().putExtra("appWidgetId", int1).putExtra("cn.selbeza.lunawidget.EXTRA_SIZE", "medium"));
        this.finish();
    }
}
