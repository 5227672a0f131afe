/*
 * ContentProvider that serves only as a startup hook: onCreate runs WidgetBootstrap.init with the
 * provider's context. Every data operation is a stub that returns 0 or null and touches nothing.
 */
package cn.selbeza.lunawidget.platform;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.widget2.WidgetBootstrap;

public final class LunaWidgetInitProvider extends ContentProvider {
    @Override
    public final int delete(final Uri uri, final String s, final String[] array) {
        return 0;
    }

    @Override
    public final String getType(final Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public final boolean onCreate() {
        final Context context = this.getContext();
        // getContext can return null. Init is then skipped, but onCreate still returns true, so
        // the provider counts as loaded.
        if (context != null) {
            WidgetBootstrap.init(context);
        }
        return true;
    }

    @Override
    public final Cursor query(final Uri uri, final String[] array, final String s, final String[] array2, final String s2) {
        return null;
    }

    @Override
    public final int update(final Uri uri, final ContentValues values, final String s, final String[] array) {
        return 0;
    }
}
