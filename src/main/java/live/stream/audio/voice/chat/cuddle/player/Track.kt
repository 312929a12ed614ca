package live.stream.audio.voice.chat.cuddle.player

/**
 * A media to play, named by its uri (a file path or an http url). Tracks with the same uri are
 * equal, so the player can tell a repeated prepare of the current track from a new one.
 */
data class Track(val uri: String) {
    companion object {
        private val EMPTY = Track("")

        /** The no-track value: a player holding it has nothing to pause or resume. */
        @JvmStatic
        fun empty(): Track = EMPTY
    }
}
