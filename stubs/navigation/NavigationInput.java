// Stands for androidx.navigationevent's NavigationEventInput (an input source added to a dispatcher).
package navigation;

public class NavigationInput {
}
