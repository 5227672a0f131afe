// Stands for an R8-merged lambda class under the name the Glide copy calls; here only its kind 24,
// Glide's SingletonConnectivityReceiver supplier of the ConnectivityManager. (The lock mode's
// own kinds of the same merged class live in app.lockmode.PrepareClockTask.)
package tasks;

import android.content.Context;
import android.net.ConnectivityManager;

import suppliers.ValueSupplier;

public final class PrepareClockTask implements ValueSupplier<Object> {
    public final Context context;
    public final int kind;
    public final boolean flag;

    public PrepareClockTask(Context context, int kind, boolean flag) {
        this.context = context;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public Object get() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
