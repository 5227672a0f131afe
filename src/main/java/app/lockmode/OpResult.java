/*
 * Immutable success flag plus message, built by the calendar-settings opener.
 */
package app.lockmode;

public final class OpResult {
    public final boolean success;
    public final String message;

    public OpResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
