/*
 * Creates one Handler for the main looper when the class loads and exposes it as main, wrapped in
 * a HandlerContext. createMainHandler tries for an asynchronous handler, whose messages are not
 * held back by sync barriers. API 28 and above call Handler.createAsync through reflection, older
 * versions use the hidden three-argument constructor with async set to true, and a plain Handler
 * is the fallback when that constructor is absent. Any failure during static setup leaves main
 * null rather than failing class loading.
 */
package bridge;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import runtime.ErrorHolder;

public abstract class MainThreadHandler {
    private static volatile Choreographer choreographer;

    public static final HandlerContext main;

    public static final Handler createMainHandler(Looper looper) {
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                Method declaredMethod = Handler.class.getDeclaredMethod("createAsync", Looper.class);
                Object invoke = declaredMethod.invoke(null, looper);
                if (invoke != null) {
                    return (Handler) invoke;
                }
                throw new NullPointerException("null cannot be cast to non-null type android.os.Handler");
            }
            Constructor declaredConstructor;
            try {
                declaredConstructor = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE);
            } catch (NoSuchMethodException unused) {
                return new Handler(looper);
            }
            return (Handler) declaredConstructor.newInstance(looper, null, Boolean.TRUE);
        } catch (Throwable th) {
            // Reflection failures, including InvocationTargetException, are rethrown unwrapped,
            // and the static initializer catches them.
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows any throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        Object obj;
        try {
            Looper mainLooper = Looper.getMainLooper();
            obj = new HandlerContext(createMainHandler(mainLooper), false);
        } catch (Throwable th) {
            obj = new ErrorHolder(th);
        }
        main = !(obj instanceof ErrorHolder) ? (HandlerContext) obj : null;
    }

}
