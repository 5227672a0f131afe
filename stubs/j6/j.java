// Stand-in for Flutter's MethodCall (io.flutter.plugin.common), under the shrunk name the program
// calls: b = method, p(key) = argument(key). The readable names are kept alongside.
package j6;

import java.util.Map;

public final class j {
    public final String b;
    public final String method;
    public final Object arguments;

    public j(String method, Object arguments) {
        this.b = method;
        this.method = method;
        this.arguments = arguments;
    }

    /** The named argument when the arguments are a map, null when there are none. */
    public Object p(String key) {
        if (arguments == null) return null;
        if (arguments instanceof Map) return ((Map<?, ?>) arguments).get(key);
        throw new ClassCastException();
    }

    public Object argument(String key) {
        return p(key);
    }

    public boolean hasArgument(String key) {
        if (arguments == null) return false;
        if (arguments instanceof Map) return ((Map<?, ?>) arguments).containsKey(key);
        throw new ClassCastException();
    }
}
