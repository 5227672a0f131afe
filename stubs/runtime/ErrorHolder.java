// Stand-in for kotlin.Result.Failure (internal to the stdlib) under the alias runtime.ErrorHolder:
// the failure box of a caught runCatching, holding the exception.
package runtime;

public final class ErrorHolder {
    public final Throwable exception;

    public ErrorHolder(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public String toString() {
        return "Failure(" + exception + ")";
    }
}
