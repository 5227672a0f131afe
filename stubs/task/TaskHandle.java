// Stands for a handle of a running listener task (its state says whether it is still active).
package task;

public class TaskHandle {
    public Object state;
}
