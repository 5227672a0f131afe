// Stands for androidx.core's MenuProvider.
package menu;

public interface MenuProvider {
}
