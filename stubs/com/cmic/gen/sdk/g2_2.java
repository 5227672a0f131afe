// Stands for an internal class of the China Mobile auth SDK (service-connected callback).
package com.cmic.gen.sdk;

import android.os.IBinder;

public class g2_2 {
    public IBinder binder;

    public static void a(g2_2 owner, IBinder binder) { owner.binder = binder; }
}
