// Stands for androidx.savedstate's SavedStateRegistry (whether state may be saved now).
package savedstate;

public class StateRegistry {
    public boolean allowingSavingState = true;
}
