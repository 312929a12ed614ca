/*
 * Drives the scheme router built from an EngineGraph on a local API server and checks the intents
 * it starts, read back from Robolectric's record of started activities. setUp resets the
 * process-wide ARouter, registers routes and builds the router, and tearDown undoes each of those
 * steps and clears the proxy properties. One test sends an HTTP short link through a proxy to the
 * local server, whose 302 answer supplies the post id. Another routes a notification intent and
 * checks the push_open event it logs, and another calls the parser on its own.
 */
package live.stream.audio.voice.chat.cuddle.engine.deeplink

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.idlefish.flutterboost.containers.BoostFlutterActivity
import fm.castbox.eventlogger.EventLogger
import live.stream.audio.voice.chat.cuddle.LocalApiServer
import live.stream.audio.voice.chat.cuddle.engine.EngineGraph
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsTrackerFactory
import live.stream.audio.voice.chat.cuddle.ui.live.LiveSetupActivity
import live.stream.audio.voice.chat.cuddle.ui.main.MainActivity
import live.stream.audio.voice.chat.cuddle.ui.web.WebViewActivity
import live.stream.audio.voice.chat.cuddle.vivi.ui.transactions.TransactionsActivity
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Deep links opening each kind of target, and a notification's intent routed to its link. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeepLinkTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server, started in setUp
     * and shut down in tearDown.
     */
    private val server = LocalApiServer()
    private lateinit var app: Application
    private lateinit var router: SchemeRouter

    @Before
    fun setUp() {
        server.start()
        app = RuntimeEnvironment.getApplication()
        // ARouter is process-wide: one started for an earlier test's application is stopped first
        ARouter.openDebug()
        runCatching { ARouter.getInstance().destroy() }
        // Routes are registered only after the earlier ARouter has been destroyed.
        RouteRegistry.init(app)
        Utils.init(app)
        val graph = EngineGraph(app, server.baseUrl)
        // Every collaborator is passed as a supplier, so the graph's lazy members are built only
        // if the router asks for them.
        router = SchemeRouterFactory.create({ false }, { graph.dataManager }, { graph.accountStore }, { graph.analyticsReporter },
                AnalyticsTrackerFactory.create({ graph.analyticsReporter }, { graph.appPreferences }), { graph.cacheManager },
                { graph.appPreferences }, { graph.eventBus }, { app }).get()
    }

    @After
    fun tearDown() {
        ARouter.getInstance().destroy()
        // The short-link test sets these properties, and clearing them keeps later tests' HTTP
        // traffic from going to a stopped server.
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
        server.shutdown()
    }

    /**
     * Pops the oldest activity started on the application that has not been read yet; gives null
     * if there is none.
     */
    private fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

    @Test
    fun appLinkOpensTheNativeScreen() {
        assertTrue(router.openUri("https://brightwave.example/live/setup", "", ""))
        assertEquals(LiveSetupActivity::class.java.name, nextStarted().component!!.className)

        // A bare path is accepted as well, and the wallet route adds the extra type "gold".
        assertTrue(router.openUri("/wallet/transaction", "", ""))
        val wallet = nextStarted()
        assertEquals(TransactionsActivity::class.java.name, wallet.component!!.className)
        assertEquals("gold", wallet.getStringExtra("type"))
    }

    @Test
    fun otherWebLinkOpensTheWebView() {
        assertTrue(router.openUri("https://news.example/today?x=1", "News", ""))
        val web = nextStarted()
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals("https://news.example/today?x=1", web.getStringExtra("url"))
        // a page already in the web view keeps it
        assertEquals(false, router.openUri("https://news.example/other", "", "webview"))
    }

    @Test
    fun postShortLinkIsResolvedAndOpensThePost() {
        // the app's web host is reached through a proxy on this machine
        System.setProperty("http.proxyHost", server.hostName)
        System.setProperty("http.proxyPort", server.port.toString())
        // The proxied GET is answered with a redirect, and the 9001 in its Location becomes the
        // pid parameter checked below.
        server.enqueue(MockResponse().setResponseCode(302).setHeader("Location", "http://brightwave.example/post/9001"))
        // The post page is started from this activity rather than from the application, so it is
        // read from this activity's shadow.
        val top = Robolectric.buildActivity(Activity::class.java).setup().get()

        assertTrue(router.openUri("http://brightwave.example/p/Xy7", "", ""))
        // The link is resolved asynchronously, so the loop polls for up to 5 s, draining the main
        // looper and looking for a started activity every 20 ms.
        val end = System.currentTimeMillis() + 5000
        var opened: Intent? = null
        while (opened == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            opened = shadowOf(top).nextStartedActivity
            Thread.sleep(20)
        }
        // The request line carries the absolute URL because the client is talking to a proxy.
        assertEquals("GET http://brightwave.example/p/Xy7 HTTP/1.1", server.takeRequest()!!.requestLine)
        assertEquals(BoostFlutterActivity::class.java.name, opened!!.component!!.className)
        assertEquals("/momentContent", opened.getStringExtra(BoostFlutterActivity.EXTRA_URL))
        assertEquals(mapOf("pid" to "9001"), opened.getSerializableExtra(BoostFlutterActivity.EXTRA_PARAMS))
    }

    @Test
    fun notificationIntentIsRoutedToItsLink() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val intent = Intent(app, MainActivity::class.java)
                .setData(Uri.parse("https://brightwave.example/home?tab=party"))
                .putExtra("from_notification", "from_notification")
                .putExtra("from_notification_type", "home")
                .putExtra("from_notification_router_id", "r1")

        // routeIntent takes the link from the intent's data and the notification details from its
        // extras.
        assertTrue(router.routeIntent(activity, intent))
        val main = nextStarted()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals("party", main.getStringExtra("tab"))
        // The event's action ends in the notification type "home", and its label is the router id
        // "r1".
        assertTrue(EventLogger.getInstance().events.any { it.category == "push_open" && it.action == "rmd_push_manual_home" && it.label == "r1" })
    }

    @Test
    fun linkWithANonNumericPositionStillParses() {
        // "first" is not a number, and parse still returns a model with the type and id.
        val model = DeepLinkParser.parse("https://brightwave.example/topfans/abc/top?pos=first", "push")!!
        assertEquals("topfans", model.type)
        assertEquals("abc", model.id)
    }

    @Test
    fun taskLinkOpensItsFlutterPageWithNoActivityOnTop() {
        // No activity has been created here, so the page is read from the application's started
        // activities.
        assertTrue(router.openUri("https://brightwave.example/task", "", ""))
        val page = nextStarted()
        assertEquals(BoostFlutterActivity::class.java.name, page.component!!.className)
        assertEquals("/task_center", page.getStringExtra(BoostFlutterActivity.EXTRA_URL))
    }
}
