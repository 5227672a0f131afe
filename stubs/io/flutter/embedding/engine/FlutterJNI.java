// Stand-in for Flutter's FlutterJNI (io.flutter.embedding.engine): the engine's native interface.
// Here only the semantics actions the accessibility channel dispatches; with no native engine they
// are kept in order so that a caller can see what reached the engine.
package io.flutter.embedding.engine;

import java.util.ArrayList;
import java.util.List;

import io.flutter.view.d_2;

public class FlutterJNI {
    /** One dispatched semantics action: node id, action and its arguments (or null). */
    public static final class SemanticsAction {
        public final int nodeId;
        public final d_2 action;
        public final Object args;

        SemanticsAction(int nodeId, d_2 action, Object args) {
            this.nodeId = nodeId;
            this.action = action;
            this.args = args;
        }
    }

    public final List<SemanticsAction> dispatchedActions = new ArrayList<>();

    public void dispatchSemanticsAction(int nodeId, d_2 action) {
        dispatchSemanticsAction(nodeId, action, null);
    }

    public void dispatchSemanticsAction(int nodeId, d_2 action, Object args) {
        dispatchedActions.add(new SemanticsAction(nodeId, action, args));
    }
}
