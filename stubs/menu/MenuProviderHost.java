// Stands for androidx.core's MenuHost.
package menu;

public interface MenuProviderHost {
    void removeMenuProvider(MenuProvider provider);
}
