// Stands for androidx.activity's ComponentActivity with the shrunk statics the copied helpers call:
// a_5 (an unused outline constant), B = the FullyDrawnReporter initializer, C = the lifecycle hook of the
// back dispatcher, D = the super.onBackPressed fallback.
package androidx.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

import activity.FullyDrawnReporter;

public class ComponentActivity extends Activity implements LifecycleOwner, activity.NavigationHost {
    public static int a_5;

    /** A plain lifecycle registry: observers hear each event the activity passes through. */
    public static final class SimpleLifecycle extends Lifecycle {
        private final LifecycleOwner owner;
        private final List<LifecycleObserver> observers = new ArrayList<>();
        private State state = State.INITIALIZED;

        public SimpleLifecycle(LifecycleOwner owner) { this.owner = owner; }

        @Override public void addObserver(LifecycleObserver observer) { observers.add(observer); }

        @Override public void removeObserver(LifecycleObserver observer) { observers.remove(observer); }

        @Override public State getCurrentState() { return state; }

        public void handleLifecycleEvent(Event event) {
            state = event.getTargetState();
            for (LifecycleObserver observer : new ArrayList<>(observers)) {
                if (observer instanceof LifecycleEventObserver) {
                    ((LifecycleEventObserver) observer).onStateChanged(owner, event);
                }
            }
        }
    }

    /** Stands for androidx.navigationevent's dispatcher: it keeps the inputs added to it. */
    public static final class NavigationEventDispatcher {
        public final List<Object> inputs = new ArrayList<>();

        public void a(Object input) { inputs.add(input); }
    }

    private final SimpleLifecycle lifecycle = new SimpleLifecycle(this);
    private final NavigationEventDispatcher navigationEventDispatcher = new NavigationEventDispatcher();
    private FullyDrawnReporter fullyDrawnReporter;

    @Override public Lifecycle getLifecycle() { return lifecycle; }

    @Override public NavigationEventDispatcher getNavigationEventDispatcher() { return navigationEventDispatcher; }

    public FullyDrawnReporter getFullyDrawnReporter() {
        if (fullyDrawnReporter == null) fullyDrawnReporter = (FullyDrawnReporter) B(this);
        return fullyDrawnReporter;
    }

    public void invalidateMenu() { invalidateOptionsMenu(); }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override protected void onStart() {
        super.onStart();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override protected void onResume() {
        super.onResume();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override protected void onPause() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override protected void onStop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override protected void onDestroy() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    /** The FullyDrawnReporter of the activity; reportFullyDrawn runs once it is fully drawn. */
    public static Object B(ComponentActivity activity) {
        return new FullyDrawnReporter(activity::reportFullyDrawn);
    }

    /** Lifecycle hook: clears the activity's configuration-change state when it is destroyed. */
    public static void C(ComponentActivity activity, LifecycleOwner owner, Lifecycle.Event event) {
    }

    /** The fallback of the back dispatcher: the platform's own back handling. */
    @SuppressWarnings("deprecation")
    public static void D(ComponentActivity activity) { activity.superOnBackPressed(); }

    @SuppressWarnings("deprecation")
    private void superOnBackPressed() { super.onBackPressed(); }
}
