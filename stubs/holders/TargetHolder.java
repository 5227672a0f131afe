// Stands for the library object holding a PayloadTarget (its owner is not known).
package holders;

public class TargetHolder {
    public final Object target;

    public TargetHolder(Object target) { this.target = target; }
}
