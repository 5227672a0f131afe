// Stands for a media3 state holder that publishes its new state on a handler.
package util;

public class StateUpdater {
    public Object state;
    public Object handlerWrapper;
    public Object listener;

    public StateUpdater(Object state, Object handlerWrapper, Object listener) {
        this.state = state;
        this.handlerWrapper = handlerWrapper;
        this.listener = listener;
    }
}
