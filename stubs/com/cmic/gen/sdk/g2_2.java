<<<<<<< HEAD
// Stand-in for an internal class of the China Mobile gateway SDK, under its shrunk name:
// a(connection, binder) = the SDK's service connection got its binder, which it keeps.
=======
// Stands for an internal class of the China Mobile auth SDK (service-connected callback).
>>>>>>> main
package com.cmic.gen.sdk;

import android.os.IBinder;

public class g2_2 {
<<<<<<< HEAD
    public volatile IBinder binder;

    public static void a(g2_2 connection, IBinder binder) {
        connection.binder = binder;
    }
=======
    public IBinder binder;

    public static void a(g2_2 owner, IBinder binder) { owner.binder = binder; }
>>>>>>> main
}
