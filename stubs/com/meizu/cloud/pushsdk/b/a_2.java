// Stands for an internal class of the Meizu push SDK (a registration task run with a context).
package com.meizu.cloud.pushsdk.b;

import android.content.Context;

public class a_2 {
    public Context context;

    public static void a(a_2 task, Context context) { task.context = context; }
}
