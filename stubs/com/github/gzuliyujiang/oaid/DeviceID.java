// Stand-in for the OAID library's DeviceID together with the phone's identifier service, played
// plainly: register (after the user's consent) has the service hand out this device's identifier,
// which the service keeps (in the app's storage); with(context).doGet answers it to a registered
// app, and fails before registration. The system property "sdk.oaid" chooses the service's
// answer: "ok" (default), "unsupported" (the phone has no identifier service) or "fail".
package com.github.gzuliyujiang.oaid;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class DeviceID {
    private static volatile Context registeredApp;
    private static volatile String registeredId;

    private DeviceID() {
    }

    private static String answer() {
        return System.getProperty("sdk.oaid", "ok");
    }

    public static void register(Application application) {
        if (!"ok".equals(answer())) return;
        SharedPreferences store = application.getSharedPreferences("oaid_service", Context.MODE_PRIVATE);
        String oaid = store.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            store.edit().putString("oaid", oaid).commit();
        }
        registeredId = oaid;
        registeredApp = application;
    }

    public static e7.b_2 with(Context context) {
        Context app = context.getApplicationContext();
        return new e7.b_2() {
            @Override
            public boolean p() {
                return !"unsupported".equals(answer());
            }

            @Override
            public void r(a6.e_2 getter) {
                String oaid = "ok".equals(answer()) && registeredApp == app ? registeredId : null;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (oaid != null) getter.p(oaid);
                    else getter.q();
                });
            }
        };
    }
}
