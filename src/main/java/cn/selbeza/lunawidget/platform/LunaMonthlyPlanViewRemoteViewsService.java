/*
 * Supplies a collection widget's item factory: a PlanWidgetViewsFactory with selector 0, the
 * application context and the intent the service was bound with.
 */
package cn.selbeza.lunawidget.platform;

import android.content.Intent;
import android.widget.RemoteViewsService;

import app.widget3.PlanWidgetViewsFactory;

import java.util.Objects;

public final class LunaMonthlyPlanViewRemoteViewsService extends RemoteViewsService {
    @Override
    public final RemoteViewsFactory onGetViewFactory(final Intent intent) {
        return (RemoteViewsFactory)new PlanWidgetViewsFactory(0, Objects.requireNonNull(this.getApplicationContext()), intent);
    }
}
