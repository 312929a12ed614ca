package fm.castbox.live.cache

import fm.castbox.live.model.event.im.message.MessageEvent

/**
 * The latest IM messages of the current room, kept for data collection.
 */
object MessageCache {

    private const val MAX_SIZE = 50

    private val messages = ArrayDeque<MessageEvent<*>>()

    @Synchronized
    fun record(event: MessageEvent<*>) {
        if (messages.size >= MAX_SIZE) messages.removeFirst()
        messages.addLast(event)
    }

    @Synchronized
    fun clear() {
        messages.clear()
    }
}
