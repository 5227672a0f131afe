// Stands for a library callback that takes a result code and a payload (its owner is not known).
package targets;

public interface PayloadTarget {
    void deliver(int code, Object payload);
}
