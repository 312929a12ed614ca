package live.stream.audio.voice.chat.cuddle.engine.audio

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri

/**
 * Plays one short sound at a time from a uri (the sound bites of a profile); a new play stops the
 * one before.
 */
class AudioPlayer(private val context: Context) {
    private var player: MediaPlayer? = null

    fun play(uri: Uri) {
        stop(true)
        player = MediaPlayer.create(context, uri)?.apply { start() }
    }

    /**
     * Stops the sound; release also frees the player, otherwise it is kept until the next play.
     */
    fun stop(release: Boolean) {
        player?.let {
            if (it.isPlaying) it.stop()
            if (release) {
                it.release()
                player = null
            }
        }
    }
}
