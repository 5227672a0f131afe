// Stand-in for an internal class of the Meizu push SDK (a vendor channel of the push SDK), under
// its shrunk name: a(task, context) runs the SDK's pending work with the context. The stand-in
// push service has no Meizu channel, so the task only keeps the context.
package com.meizu.cloud.pushsdk.b;

import android.content.Context;

public class a_2 {
    public volatile Context context;

    public static void a(a_2 task, Context context) {
        task.context = context;
    }
}
