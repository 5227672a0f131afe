// Stand-in for the kotlinx.coroutines.Waiter that a BufferedChannel cell holds (the waiter inside
// WaiterEB) under the readable alias job.ResultHolder.
package job;

import channel.Waiter;

public interface ResultHolder extends Waiter {
}
