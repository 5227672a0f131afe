// Stand-in for kotlinx.coroutines.CancellableContinuation under the readable alias
// coroutine.SuspendCallback: the real interface.
package coroutine;

import kotlinx.coroutines.CancellableContinuation;

public interface SuspendCallback extends CancellableContinuation<Object> {
}
