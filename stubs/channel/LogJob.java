// Stand-in for the kotlinx.coroutines.channels.Channel.Factory object under the readable alias
// channel.LogJob: only its instance is taken.
package channel;

public final class LogJob {
}
