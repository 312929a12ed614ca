/*
 * Feeds RemoteMessages into EverestFirebaseMessagingService, with its dependencies injected from
 * an EngineGraph on a local API server. The test checks the notifications shown, the services
 * started, the events logged and the requests sent. The data keys choose the case: uri for a shown
 * notification (a live room or a message), resident_uri for the resident service, and silent for a
 * message that is only logged. A signed-in account is saved first, so onNewToken posts the token
 * to /account/device.
 */
package live.stream.audio.voice.chat.cuddle.engine.push

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import fm.castbox.eventlogger.EventLogger
import java.util.concurrent.TimeUnit
import live.stream.audio.voice.chat.cuddle.data.model.account.Account
import live.stream.audio.voice.chat.cuddle.LocalApiServer
import live.stream.audio.voice.chat.cuddle.engine.EngineGraph
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Push messages arriving at the Firebase messaging service, one case a kind, and the token refresh. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushMessageTest {

    private val server = LocalApiServer()
    private lateinit var app: Application
    private lateinit var service: EverestFirebaseMessagingService

    @Before
    fun setUp() {
        server.start()
        app = RuntimeEnvironment.getApplication()
        val graph = EngineGraph(app, server.baseUrl)
        // a signed-in user, so the token goes to the server
        graph.appPreferences.saveAccount(Account().apply { uid = 10086; accessToken = "tk"; provider = "google"; setLogin(true) })
        // Collaborators are passed as suppliers, so the graph's lazy members are built only when
        // the push service uses them.
        val notifications = PushServiceFactory.create({ app }, { graph.accountStore }, { graph.remoteConfig },
                { graph.appPreferences }, PushHelperFactory.create()).get()
        // The service is built without create(), so onCreate is not called and its fields are
        // injected by hand below.
        service = Robolectric.buildService(EverestFirebaseMessagingService::class.java).get()
        EverestFirebaseMessagingServiceInjector.injectLocalPrefs(service, graph.preferencesManager)
        EverestFirebaseMessagingServiceInjector.injectLocalConfig(service, graph.appPreferences)
        EverestFirebaseMessagingServiceInjector.injectPushService(service, notifications)
        EverestFirebaseMessagingServiceInjector.injectAnalytics(service, graph.analyticsReporter)
        EverestFirebaseMessagingServiceInjector.injectEngineService(service, graph.dataManager)
        EverestFirebaseMessagingServiceInjector.injectStore(service, graph.accountStore)
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    private fun message(vararg data: Pair<String, String>) =
            RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } })

    /**
     * A getter, so the manager is looked up on the current application each time.
     */
    private val notificationManager get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** The notification is built on the manager's own thread. */
    private fun waitForNotification(id: Int) = run {
        // Polls every 20 ms, for up to 5 s; gives null if no notification with this id appears.
        val end = System.currentTimeMillis() + 5000
        var found = shadowOf(notificationManager).getNotification(id)
        while (found == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            found = shadowOf(notificationManager).getNotification(id)
        }
        found
    }

    @Test
    fun liveRoomPushIsShownUnderTheRoomsId() {
        service.onMessageReceived(message("uri" to "https://brightwave.example/live/4321", "title" to "Ann is live", "alert" to "Come in"))
        // The notification id is the room id taken from the link, 4321.
        val shown = waitForNotification(4321)
        assertNotNull(shown)
        assertEquals("Ann is live", shadowOf(shown).contentTitle)
        assertEquals("Come in", shadowOf(shown).contentText)
        assertEquals("live_push", shown.channelId)
        // The receive event's action names the live kind, and its label is the room id.
        assertTrue(EventLogger.getInstance().events.any { it.category == "push_receive" && it.action == "rmd_push_manual_live" && it.label == "4321" })
    }

    @Test
    fun messagePushIsShownAndOpensTheMainScreen() {
        service.onMessageReceived(message("uri" to "https://brightwave.example/message/77", "alert" to "Hi"))
        val end = System.currentTimeMillis() + 5000
        // The message notification's id is not known here, so the loop waits for any notification
        // to appear.
        while (shadowOf(notificationManager).allNotifications.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
        val shown = shadowOf(notificationManager).allNotifications.single()
        assertEquals("Hi", shadowOf(shown).contentText)
        assertEquals("message_push", shown.channelId)
        // The tap intent carries the link as its data and the type message_list.
        val intent = shadowOf(shown.contentIntent).savedIntent
        assertEquals("https://brightwave.example/message/77", intent.dataString)
        assertEquals("message_list", intent.getStringExtra("from_notification_type"))
    }

    @Test
    fun residentPushStartsTheResidentService() {
        service.onMessageReceived(message("resident_uri" to "https://brightwave.example/home", "title" to "Tap"))
        // The resident service has already been started when onMessageReceived returns, so it is
        // read straight away.
        val started = shadowOf(app).nextStartedService
        assertEquals(FixedPushService::class.java.name, started.component!!.className)
        assertEquals("Tap", started.getStringExtra("title"))
    }

    @Test
    fun silentPushIsOnlyLogged() {
        service.onMessageReceived(message("silent" to "1"))
        assertTrue(EventLogger.getInstance().events.any { it.category == "silent_push" })
        // A silent message posts no notification.
        assertEquals(0, shadowOf(notificationManager).size())
    }

    @Test
    fun newTokenIsReportedToTheServer() {
        // The answer to the device registration request.
        server.enqueue(MockResponse().setBody("""{"code":0,"data":{}}"""))
        service.onNewToken("fcm-token-1")
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/account/device", request.path)
        // The token is sent in the JSON body under "token".
        assertTrue(request.body.readUtf8().contains("\"token\":\"fcm-token-1\""))
    }
}
