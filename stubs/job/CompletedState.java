// Stand-in for kotlinx.coroutines.CompletedExceptionally under the readable alias
// job.CompletedState, as JobCore.STATE reads it: the state of a job that completed with cause.
package job;

public final class CompletedState {
    public final Throwable cause;

    public CompletedState(Throwable cause) {
        this.cause = cause;
    }
}
