// Stand-in for kotlinx.coroutines.channels.BufferOverflow under the readable alias
// channel.ActionResult: the real enum.
package channel

typealias ActionResult = kotlinx.coroutines.channels.BufferOverflow
