// Stand-in for kotlin.jvm.functions.Function1 under the readable alias functions.CallbackFunction:
// the real Function1, so Kotlin code invokes the Java implementations directly.
package functions;

import kotlin.jvm.functions.Function1;

public interface CallbackFunction extends Function1<Object, Object> {
}
