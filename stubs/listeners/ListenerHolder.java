// Stands for media3's ListenerSet.ListenerHolder.
package listeners;

import java.util.ArrayList;
import java.util.List;

public class ListenerHolder {
    /** Stands for media3's FlagSet.Builder. */
    public static class FlagsBuilder {
        public final List<Integer> flags = new ArrayList<>();

        /**
         * Repeated flags stay as separate entries in this list, unlike media3's FlagSet.Builder,
         * which keeps each flag once.
         */
        public void add(int flag) { flags.add(flag); }
    }

    public final Object listener;
    public final FlagsBuilder flagsBuilder = new FlagsBuilder();
    public boolean needsIterationFinishedEvent;
    public boolean released;

    public ListenerHolder(Object listener) { this.listener = listener; }
}
