/*
 * Wraps a Supplier so its value is computed once, on the first get, and reused afterwards, using
 * double-checked locking on a private lock object.
 */
package app.predicate;

import java.io.Serializable;

// Supplier 的实现；首次 get 时缓存结果，之后返回缓存值。
public final class MemoizingSupplier implements Supplier, Serializable {
    public final Supplier delegate;
    public transient volatile boolean initialized;
    public transient Object value;
    public final transient Object lock = new Object();

    public MemoizingSupplier(Supplier delegate) {
        this.delegate = delegate;
    }

    /**
     * Transient fields, the lock included, are not restored on deserialization, so a fresh
     * instance is built from the delegate and the value is computed again.
     */
    private Object readResolve() {
        return new MemoizingSupplier(this.delegate);
    }
    @Override public Object get() {
        if (!this.initialized) {
            synchronized (this.lock) {
                if (!this.initialized) {
                    Object m1 = this.delegate.get();
                    // value is written before the volatile initialized flag, so a thread that
                    // later reads true also sees the value.
                    this.value = m1;
                    this.initialized = true;
                    return m1;
                }
            }
        }
        return this.value;
    }
    @Override public String toString() {
        return "Suppliers.memoize("
                + (this.initialized ? "<supplier that returned " + this.value + ">" : this.delegate)
                + ")";
    }
}
