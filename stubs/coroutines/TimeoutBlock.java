// Stand-in for the Runnable that kotlinx.coroutines' HandlerContext.invokeOnTimeout posts, under the
// alias coroutines.TimeoutBlock.
package coroutines;

public interface TimeoutBlock extends Runnable {
}
