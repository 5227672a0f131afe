/*
 * Supplies a collection widget's item factory: a WidgetRemoteViewsFactory with selector 0, the
 * application context and the intent the service was bound with.
 */
package cn.selbeza.lunawidget.platform;

import android.content.Intent;
import android.widget.RemoteViewsService;

import app.widget3.WidgetRemoteViewsFactory;

import java.util.Objects;

public final class LunaGoalListRemoteViewsService extends RemoteViewsService {
    @Override
    public final RemoteViewsFactory onGetViewFactory(final Intent intent) {
        return (RemoteViewsFactory)new WidgetRemoteViewsFactory(0, Objects.requireNonNull(this.getApplicationContext()), intent);
    }
}
