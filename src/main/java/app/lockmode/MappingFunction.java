package app.lockmode;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Two merged two-argument lambdas, picked by kind. Kind 0 answers the preLogin call: the SDK's
 * pre-fetch either finished without an error message (success) or reports why it could not. Kind 3
 * finds the next delimiter of a list in a text, for splitting.
 */
public final class MappingFunction implements Function2 {
    public final int kind;
    public final Object target;

    public MappingFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** Not initialized: ok is false and the message says why. */
    public final void send(Boolean ok, String message) {
        invoke(ok, message);
    }

    /** The SDK threw while starting the pre-fetch. */
    public final void finish(Boolean ok, String message) {
        invoke(ok, message);
    }

    /** The SDK's pre-fetch result: a null message means the number was fetched. */
    public final void reply(Boolean ok, String message) {
        invoke(ok, message);
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0: {
                boolean ok = first != null && (Boolean) first;
                String message = (String) second;
                HashMap<String, Object> reply = new HashMap<>();
                // The pre-fetch only counts when it ran and reported no problem.
                reply.put("success", ok && message == null);
                if (message != null) {
                    reply.put("message", message);
                }
                ((MethodChannel.Result) this.target).success(reply);
                return Unit.INSTANCE;
            }
            default: {
                CharSequence text = (CharSequence) first;
                int start = Math.max((Integer) second, 0);
                String source = text.toString();
                int bestIndex = -1;
                int bestLength = 0;
                for (Object delimiter : (List) this.target) {
                    String d = (String) delimiter;
                    int index = source.indexOf(d, start);
                    if (index >= 0 && (bestIndex < 0 || index < bestIndex)) {
                        bestIndex = index;
                        bestLength = d.length();
                    }
                }
                return bestIndex < 0 ? null : new Pair(bestIndex, bestLength);
            }
        }
    }
}
