// Stand-in for kotlinx.coroutines.JobSupport's state field under the readable alias job.JobCore:
// STATE.get(job) reads the job's state. The real state classes are internal to kotlinx, so the
// reader hands back CompletedState for a job that completed with an exception and
// FinishingState for one that is still finishing while cancelled; other states come back as
// they are.
package job;

import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.JobSupport;

public final class JobCore {
    public static final StateReader STATE = new StateReader();

    private JobCore() {
    }

    public static final class StateReader {
        private StateReader() {
        }

        public Object get(Object job) {
            JobSupport support = (JobSupport) job;
            Object state = support.getState$kotlinx_coroutines_core();
            if (state instanceof CompletedExceptionally) {
                return new CompletedState(((CompletedExceptionally) state).cause);
            }
            if (!support.isCompleted() && support.isCancelled()) {
                return new FinishingState(true);
            }
            return state;
        }
    }
}
