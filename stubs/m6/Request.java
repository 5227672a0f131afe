// Stands for Glide's com.bumptech.glide.request.Request (a load request a target holds).
package m6;

public interface Request {
    default void clear() {}
}
