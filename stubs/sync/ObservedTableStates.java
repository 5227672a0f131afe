// Stand-in for androidx.room's ObservedTableStates (Room runtime is served only as an AAR).
package sync;

import java.util.concurrent.locks.ReentrantLock;

public final class ObservedTableStates {
    public final ReentrantLock mutex = new ReentrantLock();
    public boolean ready;
}
