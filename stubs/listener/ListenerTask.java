// Stands for a running listener task.
package listener;

public interface ListenerTask {
    boolean isActive();
}
