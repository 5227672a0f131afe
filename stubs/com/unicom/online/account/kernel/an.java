// Stand-in for an internal class of the China Unicom account SDK (pulled in by the one-key login
// SDK), under its shrunk name: b(text, context) logs the SDK's message.
package com.unicom.online.account.kernel;

import android.content.Context;
import android.util.Log;

public final class an {
    private an() {
    }

    public static void b(String text, Context context) {
        Log.d("UniAccount", text == null ? "" : text);
    }
}
