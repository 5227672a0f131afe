// Stand-in for kotlinx.coroutines.channels.ProducerScope under its shrunk name cb.o_2: the real
// type, as the channel flow's collectTo receives it.
package cb

typealias o_2 = kotlinx.coroutines.channels.ProducerScope<Any?>
