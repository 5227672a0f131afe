// Stands for a registered listener entry (start task, handle, key).
package listener;

import task.TaskHandle;

public class ListenerEntry {
    public final Runnable startTask;
    public TaskHandle handle;
    public final Object key;

    public ListenerEntry(Runnable startTask, Object key) {
        this.startTask = startTask;
        this.key = key;
    }

    public Object key() { return key; }
}
