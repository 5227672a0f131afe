/*
 * Supplier tied to a NavigationHost. Kind 0 creates a NavigationInput, registers it with the
 * host's navigation event dispatcher, and returns it. Any other kind returns a new
 * OnBackPressedDispatcher whose fallback is a c0_2 built with the host.
 */
package activity;

import androidx.lifecycle.c0_2;

import functions.Supplier;

import navigation.NavigationInput;

public final class NavigationSupplier implements Supplier {
    public final int kind;
    public final NavigationHost owner;

    public NavigationSupplier(NavigationHost navigationHost, int i) {
        this.kind = i;
        this.owner = navigationHost;
    }

    @Override // functions.Supplier
    public final Object get() {
        switch (this.kind) {
            case 0:
                NavigationInput navigationInput = new NavigationInput();
                this.owner.getNavigationEventDispatcher().a(navigationInput);
                return navigationInput;
            default:
                return new OnBackPressedDispatcher(new c0_2(7, this.owner));
        }
    }
}
