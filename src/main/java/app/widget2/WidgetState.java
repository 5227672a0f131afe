/*
 * A two-valued state, SHELL or READY, with no fields or behaviour of its own.
 */
package app.widget2;

public enum WidgetState {
    SHELL,
    READY
}
