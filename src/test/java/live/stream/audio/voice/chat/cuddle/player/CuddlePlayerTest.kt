package live.stream.audio.voice.chat.cuddle.player

import android.app.Application
import android.os.Looper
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
import java.io.RandomAccessFile
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CuddlePlayerTest {

    /** A silent 16-bit mono PCM WAV of the given length. */
    private fun writeWav(file: File, seconds: Int, rate: Int = 8000) {
        val data = rate * 2 * seconds
        RandomAccessFile(file, "rw").use { f ->
            fun int(v: Int) = f.write(byteArrayOf(v.toByte(), (v shr 8).toByte(), (v shr 16).toByte(), (v shr 24).toByte()))
            fun short(v: Int) = f.write(byteArrayOf(v.toByte(), (v shr 8).toByte()))
            f.writeBytes("RIFF"); int(36 + data); f.writeBytes("WAVEfmt ")
            int(16); short(1); short(1); int(rate); int(rate * 2); short(2); short(16)
            f.writeBytes("data"); int(data); f.write(ByteArray(data))
        }
    }

    private fun idleUntil(what: String, condition: () -> Boolean) {
        repeat(200) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    @Test
    fun playsPausesAndSeeksALocalFile() {
        val context = RuntimeEnvironment.getApplication()
        val wav = File(context.cacheDir, "tone.wav").also { writeWav(it, 5) }
        val player = CuddlePlayer(context, CacheHelper(context).defaultCache)
        val states = mutableListOf<Int>()
        player.addListener(object : Player.EventListener {
            override fun onPlaybackStateChanged(state: Int) { states += state }
        })

        player.prepare(Track(wav.toURI().toString()))
        idleUntil("ready") { player.isValid && player.duration > 0 }
        assertFalse("autoPlay starts playing", player.isPaused)
        assertEquals(5000L, player.duration)

        player.pause()
        assertTrue(player.isPaused)

        player.seekTo(3000)
        idleUntil("seek") { player.position == 3000L && states.last() == Player.STATE_READY }
        assertTrue(player.isPaused)

        player.resume()
        assertFalse(player.isPaused)
        player.release()
        // after release the player holds no track, so pause and resume do nothing
        player.resume()
        assertFalse(player.isPaused)
    }
}
