/*
 * Drives the app's Flutter channels from the Dart side of the shared FlutterBoost engine after
 * AppTestRunner has started the app. The call helper invokes a method on
 * "cuddle/channel/method/<name>" and drains the main looper so the reply can be read at once,
 * while event channels are listened to through their broadcast streams. The tests cover the
 * navigator opening a native screen, the observer streaming store and bus events, the trigger
 * channel's clock offset and logout, the data provider, and the Firestore provider. A single local
 * API server is shared by the whole class: it is started once before all tests and shut down after
 * them.
 */
package live.stream.audio.voice.chat.cuddle.flutter

import live.stream.audio.voice.chat.cuddle.idleUntil
import android.os.Looper
import com.google.firebase.firestore.FirebaseFirestore
import com.idlefish.flutterboost.FlutterBoost
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import live.stream.audio.voice.chat.cuddle.app.CastBoxApplication
import live.stream.audio.voice.chat.cuddle.data.event.ContinueMatchEvent
import live.stream.audio.voice.chat.cuddle.data.model.account.Account
import live.stream.audio.voice.chat.cuddle.ui.main.MainActivity
import live.stream.audio.voice.chat.cuddle.ui.personal.LiveSettingsActivity
import okhttp3.mockwebserver.MockResponse
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import live.stream.audio.voice.chat.cuddle.AppTestRunner
import live.stream.audio.voice.chat.cuddle.LocalApiServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** The Flutter pages' channels, driven from the Dart end of the shared engine after the app has started. */
@RunWith(AppTestRunner::class)
class FlutterChannelsTest {

    companion object {
        /**
         * Only "/auth/logout" gets a body. Its uid 5 is the value the logout test later expects
         * the store's account to carry, and every other path gets a 404.
         */
        private val server = LocalApiServer { request ->
            if (request.path == "/auth/logout") MockResponse().setBody("""{"code":0,"data":{"uid":5,"provider":"device"}}""")
            else MockResponse().setResponseCode(404)
        }

        @BeforeClass @JvmStatic
        fun startServer() = server.start()

        @AfterClass @JvmStatic
        fun stopServer() = server.shutdown()
    }

    private val app get() = RuntimeEnvironment.getApplication() as CastBoxApplication
    /**
     * Messages sent through this messenger reach the platform handlers as if they came from Dart.
     */
    private val dart get() = FlutterBoost.instance().engineProvider().dartExecutor.dartMessenger
    private val component get() = app.getApplicationComponent()

    /** Calls a method from the Dart end and returns its reply ("none" when there is none). */
    private fun call(channel: String, method: String, args: Any? = null): Any? {
        // "none" tells apart a call that got no callback from one that succeeded with null.
        var reply: Any? = "none"
        MethodChannel(dart, "cuddle/channel/method/$channel").invokeMethod(method, args, object : MethodChannel.Result {
            override fun success(result: Any?) { reply = result }
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) { reply = "error $errorCode" }
            override fun notImplemented() { reply = "notImplemented" }
        })
        // Idling the main looper runs the handler and its reply before returning, so a reply
        // posted later than this still shows as "none".
        shadowOf(Looper.getMainLooper()).idle()
        return reply
    }

    @Test
    fun navigatorChannelOpensANativeScreen() {
        // The route is passed as the method name, and the handler is expected to answer true.
        assertEquals(true, call("platform_navigator", "/live/settings"))
        // the route goes through ARouter's interceptors on their thread, then starts on the main thread
        idleUntil("the screen") { shadowOf(app).peekNextStartedActivity() != null }
        // nextStartedActivity takes the same intent that the wait above only peeked at.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(LiveSettingsActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun observerChannelStreamsStoreAndBusEvents() {
        val types = mutableListOf<String>()
        // Each event is a map, and its "type" entry is collected so the waits below can look for
        // it.
        EventChannel(dart, "cuddle/channel/event/platform_observer").receiveBroadcastStream(null, object : EventChannel.EventSink {
            override fun success(event: Any?) { types += (event as Map<*, *>)["type"] as String }
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {}
            override fun endOfStream() {}
        })
        // An "account" event is expected as soon as listening starts, without any further action.
        idleUntil("the account") { "account" in types }
        component.eventBus().post(ContinueMatchEvent(true))
        idleUntil("the bus event") { "continue_match" in types }
    }

    @Test
    fun triggerChannelLogsOutAndSetsTheClockOffset() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // "ms" is a timestamp five seconds in the past, and the assert expects the media state's
        // startTime to reflect at least that 5000 ms gap.
        call("trigger", "refresh_dis_time", mapOf("ms" to System.currentTimeMillis() - 5000))
        assertTrue(component.multimediaStore().mediaState.startTime >= 5000)

        // the session saved by an earlier sign-in
        val prefs = component.preferencesHelper()
        // A signed-in account with uid 7 is saved so that logout has a session to send and clear.
        prefs.saveAccount(Account().apply { uid = 7; accessToken = "tok"; isLogin = true })
        call("trigger", "logout")
        // Other requests from the app may reach the server first, so they are skipped until the
        // logout path arrives or a 5 s wait returns null.
        var request = server.takeRequest(5, TimeUnit.SECONDS)
        while (request != null && request.path != "/auth/logout") request = server.takeRequest(5, TimeUnit.SECONDS)
        assertEquals("/auth/logout", request?.path)
        idleUntil("the logged-out account") { component.multimediaStore().account.isFromLogout }
        // uid 5 comes from the logout response body, not from the saved account's uid 7.
        assertEquals(5, component.multimediaStore().account.uid)
        idleUntil("the saved session cleared") { prefs.account == null }
    }

    @Test
    fun dataProviderAnswersAndRefusesAPurchaseWithoutLogin() {
        assertEquals(false, call("data_provider", "is_debug"))
        assertTrue((call("data_provider", "account") as String).contains("\"uid\""))
        val product = """{"id":"coin_100","type":"iap","price_of_dollar":99,"internal_product_id":"7","is_consume":true}"""
        // With no signed-in account the purchase is expected to fail with the code not_logged_in;
        // the "error " prefix is added by the call helper.
        assertEquals("error not_logged_in", call("data_provider", "purchase", mapOf("product" to product)))
    }

    @Test
    fun firestoreProviderFetchesAndStreamsANode() {
        // Idling after the write lets the write complete before the get call reads it back.
        FirebaseFirestore.getInstance().document("settings/app").set(mapOf("theme" to "dark"))
        shadowOf(Looper.getMainLooper()).idle()
        // get is expected to reply with the node's data serialised as a JSON string.
        assertEquals("""{"theme":"dark"}""", call("firestore_provider", "get", mapOf("session_id" to "s", "node_name" to "settings/app")))

        val snapshots = mutableListOf<Any?>()
        // Registers a handler on the Dart end of the same channel name to capture the platform's
        // onSnapshot calls, each carrying the node's data as a JSON string in "data".
        MethodChannel(dart, "cuddle/channel/method/firestore_provider").setMethodCallHandler { c, r ->
            if (c.method == "onSnapshot") snapshots += c.argument<String>("data")
            r.success(null)
        }
        // subscribe is expected to give no callback before the helper returns, so the reply reads
        // "none".
        assertEquals("none", call("firestore_provider", "subscribe", mapOf("session_id" to "s", "node_name" to "settings/app")))
        FirebaseFirestore.getInstance().document("settings/app").set(mapOf("theme" to "light"))
        // The second write is expected to reach the Dart end as a snapshot with the new value.
        idleUntil("the change") { snapshots.contains("""{"theme":"light"}""") }
    }
}
