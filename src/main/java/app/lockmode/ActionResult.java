package app.lockmode;

/**
 * Whether a settings screen or other action was started, with a message for the reply. Without a
 * message the default is empty.
 */
public final class ActionResult {
    public final boolean success;
    public final String message;

    public ActionResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public ActionResult(boolean success) {
        this(success, "");
    }
}
