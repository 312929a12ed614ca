package live.stream.audio.voice.chat.cuddle.flutter.player

import android.app.Application
import android.os.Looper
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import live.stream.audio.voice.chat.cuddle.player.cache.CacheHelper
import org.junit.Assert.assertEquals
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

/** The Dart side drives the platform player channel: create, play, pause, position, dispose. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlatformPlayerChannelTest {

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

    /** Calls a method from the Dart end and returns its reply. */
    private fun MethodChannel.call(method: String, args: Any?): Any? {
        var reply: Any? = "none"
        invokeMethod(method, args, object : MethodChannel.Result {
            override fun success(result: Any?) { reply = result }
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) { reply = "error $errorCode" }
            override fun notImplemented() { reply = "notImplemented" }
        })
        return reply
    }

    @Test
    fun playsPausesAndReportsPosition() {
        val context = RuntimeEnvironment.getApplication()
        val wav = File(context.cacheDir, "clip.wav").also { writeWav(it, 4) }
        val engine = DartExecutor()
        val name = "cuddle/channel/method/platform_player"
        PlatformPlayer(context, CacheHelper(context)).register(engine, name)
        val dart = MethodChannel(engine.dartMessenger, name)

        @Suppress("UNCHECKED_CAST")
        val created = dart.call("create", mapOf("uri" to wav.toURI().toString(), "autoPlay" to false)) as Map<String, Any>
        val playerId = created["playerId"] as String
        val states = mutableListOf<Int>()
        EventChannel(engine.dartMessenger, "cuddle/channel/event/platform_player/$playerId")
            .receiveBroadcastStream(null, object : EventChannel.EventSink {
                override fun success(event: Any?) { states += (event as Map<*, *>)["state"] as Int }
                override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {}
                override fun endOfStream() {}
            })
        idleUntil("paused and ready") { states.lastOrNull() == Session.PlayerState.PAUSED.ordinal }

        assertEquals(null, dart.call("play", mapOf("playerId" to playerId)))
        idleUntil("playing") { states.last() == Session.PlayerState.PLAYING.ordinal }
        dart.call("seekTo", mapOf("playerId" to playerId, "position" to 1500))
        assertEquals(null, dart.call("pause", mapOf("playerId" to playerId)))
        idleUntil("paused") { states.last() == Session.PlayerState.PAUSED.ordinal }

        @Suppress("UNCHECKED_CAST")
        val position = dart.call("position", mapOf("playerId" to playerId)) as Map<String, Long>
        assertEquals(4000L, position["duration"])
        assertTrue("position ${position["position"]}", position["position"]!! >= 1500L)

        assertEquals(null, dart.call("dispose", mapOf("playerId" to playerId)))
        assertEquals("none", dart.call("play", mapOf("playerId" to playerId)))
    }
}
