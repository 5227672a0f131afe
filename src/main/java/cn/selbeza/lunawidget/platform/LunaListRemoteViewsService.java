/*
 * Supplies a collection widget's item factory: a new CheckinViewsFactory built from the
 * application context and the bound intent on each request.
 */
package cn.selbeza.lunawidget.platform;

import android.content.Intent;
import android.widget.RemoteViewsService;

import app.widget3.CheckinViewsFactory;

import java.util.Objects;

public final class LunaListRemoteViewsService extends RemoteViewsService {
    public static final int defaultIndex = 0;

    @Override
    public final RemoteViewsFactory onGetViewFactory(final Intent intent) {
        return (RemoteViewsFactory)new CheckinViewsFactory(Objects.requireNonNull(this.getApplicationContext()), intent);
    }
}
