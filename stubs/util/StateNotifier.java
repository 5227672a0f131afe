// Stands for the media3 runnable that hands a StateUpdater's new state to its listener.
package util;

public class StateNotifier implements Runnable {
    public final StateUpdater updater;
    public final Object state;
    public final int kind;

    public StateNotifier(StateUpdater updater, Object state, int kind) {
        this.updater = updater;
        this.state = state;
        this.kind = kind;
    }

    @Override public void run() {
        if (updater.listener instanceof Consumer) ((Consumer) updater.listener).accept(state);
    }
}
