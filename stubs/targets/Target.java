// Stands for Glide's Target as a LifecycleListener (TargetTracker forwards start/stop/destroy).
package targets;

public interface Target {
    void onStart();

    void onStop();

    void onDestroy();
}
