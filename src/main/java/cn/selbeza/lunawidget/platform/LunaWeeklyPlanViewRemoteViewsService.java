/*
 * Supplies a collection widget's item factory: a new WeeklyPlanViewsFactory built from the
 * application context and the bound intent on each request.
 */
package cn.selbeza.lunawidget.platform;

import android.content.Intent;
import android.widget.RemoteViewsService;

import app.widget3.WeeklyPlanViewsFactory;

import java.util.Objects;

public final class LunaWeeklyPlanViewRemoteViewsService extends RemoteViewsService {
    @Override
    public final RemoteViewsFactory onGetViewFactory(final Intent intent) {
        return (RemoteViewsFactory)new WeeklyPlanViewsFactory(Objects.requireNonNull(this.getApplicationContext()), intent);
    }
}
