@file:JvmMultifileClass
@file:JvmName("FlowKt")

package kotlinx.coroutines.flow

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.cancelConsumed

@InternalCoroutinesApi
suspend fun <T> FlowCollector<T>.emitAll(channel: ReceiveChannel<T>) {
    var cause: Throwable? = null
    try {
        // Receives until the channel is closed; a close cause is rethrown, a normal close just ends the loop.
        while (true) {
            val result = channel.receiveOrClosed()
            if (result.isClosed) {
                result.closeCause?.let { throw it }
                break
            }
            emit(result.value)
        }
    } catch (e: Throwable) {
        cause = e
        throw e
    } finally {
        // Cancels the channel on every exit, passing the failure that ended collection, or null
        // after a normal close.
        channel.cancelConsumed(cause)
    }
}
