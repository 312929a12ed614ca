/*
 * Mixes a playlist of audio files into the RtcEngine stream one file at a time. play starts the
 * file at currentIndex, and next advances it, restarting the list while isLoop holds or cycleTimes
 * is below maxCycle, and otherwise returning without playing.
 */
package fm.castbox.rtclib.player.media.accompaniment

import fm.castbox.live.model.log.LiveLog
import fm.castbox.rtclib.rtc.AccompanimentPlaylist
import io.agora.rtc.RtcEngine

class AccompanimentPlayer(
        private val rtcEngine: RtcEngine,
        private val playlist: AccompanimentPlaylist) {

    private var currentIndex = 0

    private var cycleTimes = 0

    init {
        LiveLog.debug(TAG, "AccompanimentPlayer CREATE: playlist: ${playlist.files.size}")
    }

    // Falls back to the first file when the index has run past the end of the playlist
    private val currentFilePath: String
        get() {
            val filePaths = playlist.files
            if (currentIndex < filePaths.size) return filePaths[currentIndex]
            currentIndex = 0
            return filePaths[0]
        }

    fun play() {
        val path = currentFilePath
        LiveLog.debug(TAG, "accompanimentPlayer PLAY: $path")
        val singleFile = playlist.files.size == 1
        // With three files, loop is 1, so each file plays once and moving on depends on next being
        // called; a single file repeats up to Integer.MAX_VALUE times.
        val loop = if (singleFile) Integer.MAX_VALUE else 1
        rtcEngine.startAudioMixing(currentFilePath, false,
                playlist.isReplace, loop)
    }

    fun stop() {
        LiveLog.debug(TAG, "accompanimentPlayer STOP")
        rtcEngine.stopAudioMixing()
    }

    fun next() {
        currentIndex++
        if (currentIndex >= playlist.files.size) {
            // With maxCycle 2 and isLoop false, the list restarts twice, cycleTimes going to 1 and
            // then 2, and the third pass ends here.
            if (playlist.isLoop || cycleTimes < playlist.maxCycle) {
                currentIndex = 0
                cycleTimes++
            } else return // the last cycle has been played
        }
        LiveLog.debug(TAG, "accompanimentPlayer NEXT: index:$currentIndex cycleTime:$cycleTimes")
        play()
    }

    companion object {
        const val TAG = "AccompanimentPlayer"
    }
}
