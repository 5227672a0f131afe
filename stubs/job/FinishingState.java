// Stand-in for kotlinx.coroutines.JobSupport.Finishing under the readable alias
// job.FinishingState, as JobCore.STATE reads it: a job that is finishing its children.
package job;

public final class FinishingState {
    private final boolean cancelling;

    public FinishingState(boolean cancelling) {
        this.cancelling = cancelling;
    }

    public boolean isCancelling() {
        return cancelling;
    }
}
