// Stands for Glide's com.bumptech.glide.load.engine.Resource, as the transcoders see it.
package resource;

public interface Resource {
    Object get();
}
