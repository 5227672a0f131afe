/*
 * Reacts to an owner's lifecycle events in one of two ways chosen by kind, with two untyped
 * references that each branch casts for itself. Kind 0 pairs an OnBackPressedDispatcher with its
 * ComponentActivity and, on ON_CREATE, gives the dispatcher the activity's platform
 * OnBackInvokedDispatcher. Any other kind pairs a MenuProviderHost with a MenuProvider and removes
 * that provider from the host when the owner is destroyed.
 */
package activity;

import android.window.OnBackInvokedDispatcher;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import menu.MenuProvider;
import menu.MenuProviderHost;

public final class ActivityLifecycleObserver implements LifecycleEventObserver {
    public final int kind;
    public final Object first;
    public final Object second;

    public ActivityLifecycleObserver(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        int i = this.kind;
        Object obj = this.second;
        Object obj2 = this.first;
        switch (i) {
            case 0:
                OnBackPressedDispatcher backCallback = (OnBackPressedDispatcher) obj2;
                ComponentActivity componentActivity = (ComponentActivity) obj;
                int i2 = ComponentActivity.a_5;
                if (event == Lifecycle.Event.ON_CREATE) {
                    OnBackInvokedDispatcher onBackInvokedDispatcher = componentActivity.getOnBackInvokedDispatcher();
                    // getClass works as a null check, so a null platform dispatcher throws here
                    // before it reaches setOnBackInvokedDispatcher.
                    onBackInvokedDispatcher.getClass();
                    backCallback.setOnBackInvokedDispatcher(onBackInvokedDispatcher);
                }
                break;
            default:
                MenuProviderHost menuProviderHost = (MenuProviderHost) obj2;
                MenuProvider menuProvider = (MenuProvider) obj;
                // ON_DESTROY is the only event that has an effect. Every other event just
                // null-checks the host.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    menuProviderHost.removeMenuProvider(menuProvider);
                    break;
                } else {
                    menuProviderHost.getClass();
                    break;
                }
        }
    }
}
