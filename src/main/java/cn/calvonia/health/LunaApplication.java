/*
 * Initialises CloudPushHelper with this Application when the process starts.
 */
package cn.calvonia.health;

import android.app.Application;

import app.lockmode.CloudPushHelper;

public final class LunaApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        CloudPushHelper.init(this);
    }
}
