package app.lockmode;

// Reply of a call made to the Dart side on the overlay host channel
public interface HostCallback {
    void onSuccess(Object data);

    void onError(String message);
}
