// Stand-in for kotlinx.coroutines.DisposableHandle under the alias coroutines.Disposable: the real
// interface, so an implementation is a DisposableHandle where kotlinx takes one.
package coroutines;

import kotlinx.coroutines.DisposableHandle;

public interface Disposable extends DisposableHandle {
}
