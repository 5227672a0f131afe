/*
 * Computes the delegate's value once, on the first get, then replaces the delegate field with the
 * shared UNSET marker so later calls return the cached value without taking the lock.
 */
package app.predicate;

public final class SentinelMemoizingSupplier implements Supplier {
    public static final androidx.media3.exoplayer.m_2 UNSET = new androidx.media3.exoplayer.m_2(1);
    public Object value;
    public final Object lock = new Object();
    public volatile Supplier delegate;

    public SentinelMemoizingSupplier(Supplier delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        Supplier current = this.delegate;
        androidx.media3.exoplayer.m_2 unset = UNSET;
        if (current != unset) {
            synchronized (this.lock) {
                if (this.delegate != unset) {
                    Object result = this.delegate.get();
                    this.value = result;
                    // Storing value before this volatile write lets a reader that sees UNSET also
                    // see the result; it also drops this object's reference to the delegate.
                    this.delegate = unset;
                    return result;
                }
            }
        }
        return this.value;
    }

    @Override
    public String toString() {
        Supplier d = this.delegate;
        Object shown = d == UNSET
                ? "<supplier that returned " + this.value + ">"
                : d;
        return "Suppliers.memoize(" + shown + ")";
    }
}
