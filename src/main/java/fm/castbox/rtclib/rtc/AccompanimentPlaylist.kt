package fm.castbox.rtclib.rtc

/**
 * Local audio files mixed into the channel one after another; maxCycle bounds the rounds when
 * isLoop is off.
 */
class AccompanimentPlaylist(
        val files: List<String>,
        val isLoop: Boolean,
        val isReplace: Boolean,
        val maxCycle: Int
)
