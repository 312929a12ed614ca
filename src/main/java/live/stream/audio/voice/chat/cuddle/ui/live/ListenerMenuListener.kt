package live.stream.audio.voice.chat.cuddle.ui.live

/**
 * What a listener picked in the room's bottom menu; the room screen acts on it.
 */
interface ListenerMenuListener {
    fun onCallIn()

    fun onLike()

    fun onShare()

    fun onEmoji()
}
