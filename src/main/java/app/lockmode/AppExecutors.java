/*
 * Holds two process-wide singletons: a handler bound to the main looper and one shared
 * single-thread background executor.
 */
package app.lockmode;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AppExecutors {
   public static final Handler mainHandler = new Handler(Looper.getMainLooper());
   public static final ExecutorService executor = Executors.newSingleThreadExecutor();
}
