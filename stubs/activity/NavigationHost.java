// Stands for androidx.navigationevent's NavigationEventDispatcherOwner (ComponentActivity, ComponentDialog).
package activity;

public interface NavigationHost {
    androidx.activity.ComponentActivity.NavigationEventDispatcher getNavigationEventDispatcher();

    /** The platform back handling the back dispatcher falls back to. */
    default void onBackPressedFallback() {}
}
