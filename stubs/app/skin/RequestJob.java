// Stands for Glide's com.bumptech.glide.manager.LifecycleListener.
package app.skin;

public interface RequestJob {
    void onStart();

    void onStop();

    void onDestroy();
}
