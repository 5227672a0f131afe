// Stands for Glide's com.bumptech.glide.manager.LifecycleListener.
package app.skin;

public interface LifecycleListener {
    void onStart();

    void onStop();

    void onDestroy();
}
