// Stand-in for kotlin.jvm.functions.Function0 under the readable alias callback.Callback: a real
// Function0.
package callback;

import kotlin.jvm.functions.Function0;

public interface Callback extends Function0<Object> {
}
