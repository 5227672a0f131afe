// Stand-in for that plugin's shrunk suspend lambda run on the main dispatcher: it answers the
// method call's result with the loaded text.
package shared;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MainThreadWork implements Function2<Object, Object, Object> {
    private final Object result;
    private final String text;

    public MainThreadWork(Object result, String text, Object completion, int kind) {
        this.result = result;
        this.text = text;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        ((MethodChannel.Result) result).success(text);
        return Unit.INSTANCE;
    }
}
