/*
 * Runs under the app's test runner, where the startup has already run, and checks what it set
 * going. One test listens on a Flutter event channel, writes a video-call document into Firestore
 * for uid 1, and waits until a matching event arrives. The other waits until the start pages land
 * in the live data cache and checks that the voice-tags path was requested. A local API server,
 * started once for the class, answers both list paths.
 */
package live.stream.audio.voice.chat.cuddle.app

import com.google.firebase.firestore.FirebaseFirestore
import com.idlefish.flutterboost.FlutterBoost
import io.flutter.plugin.common.EventChannel
import live.stream.audio.voice.chat.cuddle.AppTestRunner
import live.stream.audio.voice.chat.cuddle.LocalApiServer
import live.stream.audio.voice.chat.cuddle.idleUntil
import live.stream.audio.voice.chat.cuddle.vivi.ViviTestServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** What the startup sets going on a normal start (debug flag off): the Firestore listeners and the app-wide lists. */
@RunWith(AppTestRunner::class)
class StartupJobsTest {

    /**
     * Read on each access; the `!!` fails the test if no component has been put in the holder.
     */
    private val component get() = ApplicationHolder.getComponent()!!

    @Test
    fun aVideoCallDocumentReachesTheStoreAndFlutter() {
        // The listeners under test are the ones a normal start sets going, so the debug flag must
        // be off first.
        assertEquals(false, component.provideDebug())
        val events = mutableListOf<Map<*, *>>()
        // Subscribing registers this sink on the engine's messenger; each event is a map whose
        // "type" is compared as a string and whose "data" is cast to String below.
        EventChannel(FlutterBoost.instance().engineProvider().dartExecutor.dartMessenger, "cuddle/channel/event/platform_observer")
            .receiveBroadcastStream(null, object : EventChannel.EventSink {
                override fun success(event: Any?) { events += event as Map<*, *> }
                override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {}
                override fun endOfStream() {}
            })
        // Signing in as uid 1 comes before the write, matching the users/1 path the document goes
        // under.
        ViviTestServer.signIn(1)
        FirebaseFirestore.getInstance().collection("users").document("1").collection("video_call").document("video_call")
            .set(mapOf("video_call" to mapOf("vid" to "v7", "status" to 5, "op_uid" to 9)))
        // Waits for an event whose data contains "v7", the vid written above, so a video_call
        // event about some other call does not satisfy it.
        idleUntil("the video_call event") { events.any { it["type"] == "video_call" && (it["data"] as String).contains("v7") } }
    }

    @Test
    fun theStartupLoadsVoiceTagsAndStartPages() {
        // The chain ends in the cache, so polling it until the route's uri appears shows the
        // answer was both fetched and stored.
        idleUntil("the start pages") { component.liveDataManager().getStartPagesFromCache()?.pages?.firstOrNull()?.uri == "cuddle://room" }
        assertTrue(server.asked("/social/voice_tags"))
    }

    companion object {
        private val server = LocalApiServer()

        @BeforeClass @JvmStatic
        fun startServer() {
            // Routes are registered before the server starts; each body has code 0 and one list
            // item, so neither list is empty.
            server.route("/social/voice_tags", """{"code":0,"data":{"list":[{}]}}""")
            server.route("/live/start_pages", """{"code":0,"data":{"pages":[{"uri":"cuddle://room"}]}}""")
            server.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.shutdown()
    }
}
