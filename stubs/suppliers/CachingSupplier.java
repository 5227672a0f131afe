// Stands for Glide's GlideSuppliers.memorize: asks the given supplier once and keeps its value.
package suppliers;

public final class CachingSupplier<T> implements ValueSupplier<T> {
    private final ValueSupplier<T> supplier;
    private volatile T value;

    public CachingSupplier(ValueSupplier<T> supplier) {
        this.supplier = supplier;
    }

    @Override
    public T get() {
        if (value == null) {
            synchronized (this) {
                if (value == null) value = supplier.get();
            }
        }
        return value;
    }
}
