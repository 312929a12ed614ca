/*
 * Plays a WAV file from the cache directory through CuddlePlayer, using the helper's default
 * cache. It checks prepare, pause, seek, resume and release against the player's own flags and the
 * ExoPlayer playback states collected by a listener. Each asynchronous step is awaited with
 * idleUntil before the test asserts on it.
 */
package live.stream.audio.voice.chat.cuddle.player

import live.stream.audio.voice.chat.cuddle.idleUntil
import live.stream.audio.voice.chat.cuddle.writeWav
import android.app.Application
import com.google.android.exoplayer2.Player
import live.stream.audio.voice.chat.cuddle.player.cache.CacheHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CuddlePlayerTest {

    @Test
    fun playsPausesAndSeeksALocalFile() {
        val context = RuntimeEnvironment.getApplication()
        // The duration assert below expects 5000 ms from this file.
        val wav = File(context.cacheDir, "tone.wav").also { writeWav(it, 5) }
        val player = CuddlePlayer(context, CacheHelper(context).defaultCache)
        val states = mutableListOf<Int>()
        player.addListener(object : Player.EventListener {
            override fun onPlaybackStateChanged(state: Int) { states += state }
        })

        // Preparing a Track is expected to start playback on its own, as the assert after the wait
        // checks.
        player.prepare(Track(wav.toURI().toString()))
        idleUntil("ready") { player.isValid && player.duration > 0 }
        assertFalse("autoPlay starts playing", player.isPaused)
        assertEquals(5000L, player.duration)

        player.pause()
        assertTrue(player.isPaused)

        player.seekTo(3000)
        // The seek counts as done only when the position reads exactly 3000 and the last reported
        // state is STATE_READY.
        idleUntil("seek") { player.position == 3000L && states.last() == Player.STATE_READY }
        // Seeking is expected to keep a paused player paused.
        assertTrue(player.isPaused)

        player.resume()
        assertFalse(player.isPaused)
        player.release()
        // after release the player holds no track, so pause and resume do nothing
        player.resume()
        assertFalse(player.isPaused)
    }
}
