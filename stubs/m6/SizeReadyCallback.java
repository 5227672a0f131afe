// Stands for Glide's com.bumptech.glide.request.target.SizeReadyCallback.
package m6;

public interface SizeReadyCallback {
    void onSizeReady(int width, int height);
}
