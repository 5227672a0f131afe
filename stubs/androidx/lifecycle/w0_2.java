// Stands for androidx.lifecycle's ViewModelProvider.Factory under its shrunk name: a(class) =
// create(class), b(class, extras) = create(class, extras); as in the library, the first is
// unsupported unless overridden and the second falls back to it.
package androidx.lifecycle;

public interface w0_2 {
    default t0_2 a(Class<?> modelClass) {
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }

    default t0_2 b(Class<?> modelClass, d1.b_2 extras) {
        return a(modelClass);
    }
}
