package live.stream.audio.voice.chat.cuddle.data.store.media

/**
 * Which part of the app holds the audio now (mode) and which held it before (previous).
 */
class MediaFocus(val mode: Mode, val previous: Mode) {

    enum class Mode {
        Default,
        Live,
        VideoChat,
        Player
    }

    override fun toString(): String = "MediaFocus(mode=$mode, previous=$previous)"
}
