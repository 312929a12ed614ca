/*
 * Checks MainActivity's own duties against a LocalApiServer whose responder can refuse a chosen
 * path once with 401. The tests cover three duties: routing a browsable link through
 * MainRouterActivity to the linked screen, dropping the access token after the server refuses it,
 * and deleting the account when the Flutter side asks. Flutter calls are simulated by invoking
 * methods on the trigger channel through FlutterBoost's engine messenger, then idling the main
 * looper. The account is written to and read back from the application's store.
 */
package live.stream.audio.voice.chat.cuddle.ui.main

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.idlefish.flutterboost.FlutterBoost
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ConcurrentHashMap
import live.stream.audio.voice.chat.cuddle.AppTestRunner
import live.stream.audio.voice.chat.cuddle.LocalApiServer
import live.stream.audio.voice.chat.cuddle.app.CastBoxApplication
import live.stream.audio.voice.chat.cuddle.data.model.account.Account
import live.stream.audio.voice.chat.cuddle.data.store.account.AccountReducer
import live.stream.audio.voice.chat.cuddle.ui.live.LiveSetupActivity
import okhttp3.mockwebserver.MockResponse
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main screen's own jobs: links from outside, the session's ends the Flutter side and the server ask for. */
@RunWith(AppTestRunner::class)
class MainActivityTest {
    companion object {
        /** Paths whose next request the server refuses as unauthorized. */
        private val refused = ConcurrentHashMap.newKeySet<String>()
        /**
         * remove returns true only while the path is still in the set. Each path added to refused
         * is therefore answered 401 once, and later requests to it get no choice from this
         * responder.
         */
        private val server = LocalApiServer { if (refused.remove(it.path)) MockResponse().setResponseCode(401) else null }

        @BeforeClass @JvmStatic
        fun startServer() = server.start()

        @AfterClass @JvmStatic
        fun stopServer() = server.shutdown()
    }

    @Before
    fun newProcess() = server.newProcess()

    private val app get() = RuntimeEnvironment.getApplication() as CastBoxApplication
    private val store get() = app.getApplicationComponent().multimediaStore()

    /** A method call from the Flutter pages on the trigger channel. */
    private fun trigger(method: String) {
        // The channel name must match the one MainActivity listens on. Idling the main looper
        // afterwards lets the call reach its handler before the test goes on.
        MethodChannel(FlutterBoost.instance().engineProvider().dartExecutor.dartMessenger, "cuddle/channel/method/trigger")
            .invokeMethod(method, null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun anOutsideLinkOpensTheLinkedScreen() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://brightwave.example/live/setup")).addCategory(Intent.CATEGORY_BROWSABLE)
        // This resolves through the manifest's intent filters and proves that the browsable link
        // lands on MainRouterActivity.
        val handler = app.packageManager.resolveActivity(link, 0)!!.activityInfo
        assertEquals(MainRouterActivity::class.java.name, handler.name)

        // The router forwards to MainActivity. That started intent is taken next and used to build
        // MainActivity.
        Robolectric.buildActivity(MainRouterActivity::class.java, link.setClassName(app, handler.name)).setup()
        Robolectric.buildActivity(MainActivity::class.java, LocalApiServer.nextStartedActivity()).setup()
        // MainActivity starts the linked screen asynchronously, so the test waits until a started
        // activity is queued.
        LocalApiServer.idleUntil("the linked screen") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(LiveSetupActivity::class.java.name, LocalApiServer.nextStartedActivity().component!!.className)
    }

    @Test
    fun afterA401TheNextRequestCarriesNoRefusedToken() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The account is logged in as uid 7, carrying a token that the server is about to refuse.
        val account = Account().apply { uid = 7; accessToken = "refused-token"; isLogin = true }
        store.dispatch(AccountReducer.UpdateAccountAction(account)).subscribe()
        refused += "/finance/info"

        trigger("refresh_finance")
        // The first request still carries the token, and the server answers it with 401.
        assertEquals("refused-token", server.take("/finance/info").getHeader("X-Access-Token"))
        // The 401 ends the session: the store's account falls back to uid 0.
        LocalApiServer.idleUntil("the session closed") { store.account.uid == 0 }

        trigger("refresh_finance")
        // After the session ended, the next request to the same path goes out with no access token
        // header.
        assertNull(server.take("/finance/info").getHeader("X-Access-Token"))
    }

    @Test
    fun deleteAccountAskedByFlutterReachesTheServerAndLogsOut() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        trigger("delete_account")
        // The account deletion is sent as a DELETE on /auth/user. A logout request must follow it.
        assertEquals("DELETE", server.take("/auth/user").method)
        server.take("/auth/logout")
    }
}
