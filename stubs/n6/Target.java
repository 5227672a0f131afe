// Stands for Glide's com.bumptech.glide.request.target.Target (with its LifecycleListener callbacks).
package n6;

import m6.Request;
import m6.SizeReadyCallback;

public interface Target {
    void getSize(SizeReadyCallback cb);

    void onResourceReady(Object resource);

    /**
     * Glide's versions also take a placeholder Drawable.
     */
    void onLoadStarted();

    void onLoadFailed();

    void onLoadCleared();

    void setRequest(Request request);

    Request getRequest();

    void onStart();

    default void onStop() {}

    void onDestroy();
}
