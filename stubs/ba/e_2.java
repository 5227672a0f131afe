// Stand-in for kotlin.Result.Failure under its shrunk name ba.e_2: the failure of a runCatching the
// caller keeps to itself, holding its exception.
package ba;

public final class e_2 {
    public final Throwable a;

    public e_2(Throwable exception) {
        this.a = exception;
    }
}
