/*
 * Only the app-data-changed action carrying a non-null change_type extra is handled; a null
 * intent, any other action or a missing extra is ignored.
 */
package cn.calvonia.health;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.c0_2;

import app.lockmode.WidgetBridge;

import kotlin.jvm.internal.Intrinsics;

/**
 * 监听应用数据变更广播，把变更类型转交到主线程处理。
 */
public final class FlutterWidgetPlugin$desktopDataChangedReceiver$1 extends BroadcastReceiver {
    public static final int defaultCode = 0;

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (Intrinsics.areEqual(action, "cn.selbeza.lunawidget.ACTION_APP_DATA_CHANGED")) {
            String type = intent.getStringExtra("change_type");
            if (type != null) {
                // The work is posted with the change type rather than run inside onReceive.
                WidgetBridge.mainHandler.post(new c0_2(8, type));
            }
        }
    }
}
