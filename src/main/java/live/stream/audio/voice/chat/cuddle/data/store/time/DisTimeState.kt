package live.stream.audio.voice.chat.cuddle.data.store.time

/**
 * The difference between the server's clock and this device's, in ms (server minus device).
 */
class DisTimeState(val startTime: Long) {
    override fun toString(): String = "DisTimeState(startTime=$startTime)"
}
