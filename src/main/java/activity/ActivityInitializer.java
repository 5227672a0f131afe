/*
 * Performs or builds one item for a ComponentActivity, chosen by the kind fixed at construction,
 * and returns it from get. Kind 0 reports the activity fully drawn and returns Unit. Kind 1
 * returns the result of ComponentActivity.B. Kind 2 creates a NavigationInput registered with the
 * activity's navigation event dispatcher. Kind 3 creates a SavedStateViewModelFactory. Any other
 * kind builds an OnBackPressedDispatcher and, on newer platforms, links it to the activity's
 * lifecycle.
 */
package activity;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.media3.exoplayer.ActionRunnable;

import kotlin.jvm.internal.Intrinsics;

import functions.Supplier;

import navigation.NavigationInput;

import kotlin.Unit;

public final class ActivityInitializer implements Supplier {
    public final int kind;
    public final ComponentActivity activity;

    public ActivityInitializer(ComponentActivity componentActivity, int i) {
        this.kind = i;
        this.activity = componentActivity;
    }

    @Override // functions.Supplier
    public final Object get() {
        int i = this.kind;
        ComponentActivity componentActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = ComponentActivity.a_5;
                componentActivity.reportFullyDrawn();
                return Unit.INSTANCE;
            case 1:
                return ComponentActivity.B(componentActivity);
            case 2:
                int i3 = ComponentActivity.a_5;
                // The input is registered with the dispatcher before it is returned, so the caller
                // receives one that is already attached.
                NavigationInput navigationInput = new NavigationInput();
                componentActivity.getNavigationEventDispatcher().a(navigationInput);
                return navigationInput;
            case 3:
                int i4 = ComponentActivity.a_5;
                Application application = componentActivity.getApplication();
                Intent intent = componentActivity.getIntent();
                // The launching intent's extras become the factory's default arguments, and a null
                // intent passes null instead of failing.
                return new SavedStateViewModelFactory(application, componentActivity, intent != null ? intent.getExtras() : null);
            default:
                int i5 = ComponentActivity.a_5;
                // The dispatcher's fallback is an ActivityRunnable of kind 0, which calls
                // ComponentActivity.D on this activity.
                OnBackPressedDispatcher backCallback = new OnBackPressedDispatcher(new ActivityRunnable(componentActivity, 0));
                // Only API 33 and above link to the platform back-invoked dispatcher, so older
                // versions return the dispatcher without that link.
                if (Build.VERSION.SDK_INT >= 33) {
                    // Lifecycle observers have to be added on the main thread, so a caller on
                    // another thread posts an ActionRunnable built from the activity and
                    // dispatcher to the main looper instead.
                    if (!Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                        new Handler(Looper.getMainLooper()).post(new ActionRunnable(2, componentActivity, backCallback));
                    } else {
                        // The observer of kind 0 hands the activity's platform
                        // OnBackInvokedDispatcher to this dispatcher once ON_CREATE arrives.
                        componentActivity.getLifecycle().addObserver(new ActivityLifecycleObserver(0, backCallback, componentActivity));
                    }
                }
                return backCallback;
        }
    }
}
