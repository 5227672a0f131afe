// Stands for Glide's com.bumptech.glide.util.GlideSuppliers.GlideSupplier (a lazily asked value).
package suppliers;

public interface ValueSupplier<T> {
    T get();
}
