// Stand-in for kotlinx.coroutines.Waiter under the name channel.Waiter: a coroutine parked in a
// channel cell. Its one member (invokeOnCancellation of a cell) is not called here.
package channel;

public interface Waiter {
}
