// Stands for Glide's com.bumptech.glide.load.engine.Resource.
package w5;

public interface Resource {
    Object get();

    default void recycle() {}
}
