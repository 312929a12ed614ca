/*
 * Exercises PlatformPlayer through its method channel, registered on a bare DartExecutor rather
 * than the app's engine. "create" returns a playerId, which also names a per-player event channel
 * that streams state maps. The test then plays, seeks, pauses, reads the position and disposes,
 * waiting on those state events between steps. The source is a WAV file written to the cache
 * directory.
 */
package live.stream.audio.voice.chat.cuddle.flutter.player

import live.stream.audio.voice.chat.cuddle.idleUntil
import live.stream.audio.voice.chat.cuddle.writeWav
import android.app.Application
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

/** The Dart side drives the platform player channel: create, play, pause, position, dispose. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlatformPlayerChannelTest {

    /** Calls a method from the Dart end and returns its reply. */
    private fun MethodChannel.call(method: String, args: Any?): Any? {
        // "none" marks a call with no callback. Unlike the app-level helper, this one does not
        // idle the looper, so it returns only what was replied synchronously.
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
        // The duration assert below expects 4000 ms from this file.
        val wav = File(context.cacheDir, "clip.wav").also { writeWav(it, 4) }
        val engine = DartExecutor()
        val name = "cuddle/channel/method/platform_player"
        // Binds the player's handler on the executor under the channel name that the Dart-side
        // MethodChannel below uses.
        PlatformPlayer(context, CacheHelper(context)).register(engine, name)
        val dart = MethodChannel(engine.dartMessenger, name)

        @Suppress("UNCHECKED_CAST")
        val created = dart.call("create", mapOf("uri" to wav.toURI().toString(), "autoPlay" to false)) as Map<String, Any>
        val playerId = created["playerId"] as String
        val states = mutableListOf<Int>()
        // The event channel name is the method channel name plus "/<playerId>", so each player
        // streams on its own channel.
        EventChannel(engine.dartMessenger, "cuddle/channel/event/platform_player/$playerId")
            .receiveBroadcastStream(null, object : EventChannel.EventSink {
                override fun success(event: Any?) { states += (event as Map<*, *>)["state"] as Int }
                override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {}
                override fun endOfStream() {}
            })
        // States arrive as Session.PlayerState ordinals. lastOrNull is used because no event may
        // have arrived on the first check.
        idleUntil("paused and ready") { states.lastOrNull() == Session.PlayerState.PAUSED.ordinal }

        assertEquals(null, dart.call("play", mapOf("playerId" to playerId)))
        idleUntil("playing") { states.last() == Session.PlayerState.PLAYING.ordinal }
        // The position is in milliseconds, and the reply to the seek is not checked.
        dart.call("seekTo", mapOf("playerId" to playerId, "position" to 1500))
        assertEquals(null, dart.call("pause", mapOf("playerId" to playerId)))
        idleUntil("paused") { states.last() == Session.PlayerState.PAUSED.ordinal }

        @Suppress("UNCHECKED_CAST")
        val position = dart.call("position", mapOf("playerId" to playerId)) as Map<String, Long>
        assertEquals(4000L, position["duration"])
        // Play continued after the seek to 1500 ms until the pause, so the position may be past
        // 1500 but not before it.
        assertTrue("position ${position["position"]}", position["position"]!! >= 1500L)

        assertEquals(null, dart.call("dispose", mapOf("playerId" to playerId)))
        // Once disposed, the id is no longer known, and calls on it answer with the code
        // UNKNOWN_PLAYER.
        assertEquals("error UNKNOWN_PLAYER", dart.call("play", mapOf("playerId" to playerId)))
    }
}
