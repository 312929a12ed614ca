package live.stream.audio.voice.chat.cuddle

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import fm.castbox.live.model.config.LiveState
import io.agora.rtc.AgoraRtcServer
import io.agora.rtm.AgoraRtmServer
import live.stream.audio.voice.chat.cuddle.app.ApplicationHolder
import live.stream.audio.voice.chat.cuddle.data.model.account.Account
import live.stream.audio.voice.chat.cuddle.data.store.account.AccountReducer
import live.stream.audio.voice.chat.cuddle.engine.live.LiveService
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's API on this machine for the tests. It answers a response queued with [enqueue] or
 * [failOnce] first, then [answer]'s, then the body routed to the method and path ("PUT /social/relation"),
 * the path ("/video/accept") or the end of the path ("account/room"), else {"code":0}; it keeps every
 * request. start() points the app's base URLs at it (the "cuddle.server.url" setting), so tests of
 * the app's own graph start it before the application is created (@BeforeClass); shutdown() puts
 * the setting back.
 */
open class LocalApiServer(private val answer: (RecordedRequest) -> MockResponse? = { null }) {
    private val server = MockWebServer()
    private var started = false
    private var defaultServer: String? = null
    val routes = ConcurrentHashMap<String, String>()
    private val once = ConcurrentHashMap<String, MutableList<MockResponse>>()
    private val queued = LinkedBlockingQueue<MockResponse>()
    val requests: MutableList<RecordedRequest> = CopyOnWriteArrayList()
    private val unread = LinkedBlockingQueue<RecordedRequest>()

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                unread.add(request)
                val path = request.path!!.substringBefore('?')
                queued.poll()?.let { return it }
                once[path]?.let { queue -> synchronized(queue) { if (queue.isNotEmpty()) return queue.removeAt(0) } }
                answer(request)?.let { return it }
                val body = routes["${request.method} $path"] ?: routes[path]
                        ?: routes.entries.firstOrNull { path.endsWith(it.key) }?.value ?: """{"code":0}"""
                return MockResponse().setBody(body)
            }
        }
    }

    val hostName: String get() = server.hostName
    val port: Int get() = server.port

    fun start() {
        if (!started) {
            server.start()
            started = true
            defaultServer = System.getProperty("cuddle.server.url")
        }
        System.setProperty("cuddle.server.url", server.url("/").toString())
    }

    fun shutdown() {
        val before = defaultServer
        if (before == null) System.clearProperty("cuddle.server.url") else System.setProperty("cuddle.server.url", before)
        server.shutdown()
    }

    /** An address on this server (for pictures the answers name). */
    fun url(path: String): String = server.url(path).toString()

    /** The root address, for an API built on it directly. */
    val baseUrl: HttpUrl get() = server.url("/")

    /** The answer to a path ("/video/accept"), a method and path ("PUT /social/relation") or a path's end. */
    fun route(path: String, body: String) {
        routes[path] = body
    }

    /** The tokens a live room asks for: the user's IM token and the room's RTC token. */
    fun routeLiveTokens() {
        route("/live/token/agora", """{"code":0,"data":{"token":"im-token"}}""")
        route("/live/room/token", """{"code":0,"data":{"room_token":"rtc-token"}}""")
    }

    /** The next answer to a path is a server error; later ones are the route's again. */
    fun failOnce(path: String) {
        once.getOrPut(path) { mutableListOf() }.add(MockResponse().setResponseCode(500))
    }

    /** The answer to the next request, whatever it asks. */
    fun enqueue(response: MockResponse) {
        queued.add(response)
    }

    fun asked(path: String): Boolean = requests.any { it.path!!.startsWith(path) }

    /** The paths (with their queries) asked so far. */
    fun paths(): List<String> = requests.map { it.path!! }

    /** The next request not taken yet, or null after [timeout]. */
    fun takeRequest(timeout: Long = 5, unit: TimeUnit = TimeUnit.SECONDS): RecordedRequest? = unread.poll(timeout, unit)

    /** The next request whose path ends with [pathEnd] (others are skipped), main looper kept running. */
    fun take(pathEnd: String): RecordedRequest {
        repeat(1000) {
            val request = unread.poll(10, TimeUnit.MILLISECONDS)
            if (request != null && request.path!!.substringBefore('?').endsWith(pathEnd)) return request
            shadowOf(Looper.getMainLooper()).idle()
        }
        throw AssertionError("no request to $pathEnd")
    }

    /**
     * Each test is a fresh process with its own application (ARouter follows it: the app's
     * onTerminate stops the router, the next application starts it again): the answers and
     * requests of the test before are forgotten.
     */
    fun newProcess() {
        routes.clear()
        requests.clear()
        unread.clear()
    }

    companion object {
        /** The screen the program started last. */
        fun nextStartedActivity(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

        /** Runs the main looper until [condition] holds (background work answers on it). */
        fun idleUntil(what: String, condition: () -> Boolean) {
            repeat(1000) {
                // the clock moves a frame each round, so layout passes and delayed posts run too
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
                if (condition()) return
                Thread.sleep(10)
            }
            throw AssertionError("timed out waiting for $what")
        }
    }
}

/** The screen tests' server: one for the run, started by the first class, each test a new process. */
object ApiServer : LocalApiServer() {
    fun nextStartedActivity(): Intent = LocalApiServer.nextStartedActivity()
    fun idleUntil(what: String, condition: () -> Boolean) = LocalApiServer.idleUntil(what, condition)

    /**
     * A new process signed in as 1001 "me" (a real login) with the live tokens answered, the Agora
     * stand-ins' clouds empty, the live engine's service bound as Android binds it, and camera and
     * microphone granted. The engine's states outlive a test's application, so they start afresh.
     */
    fun signInWithTheLiveEngine() {
        newProcess()
        routeLiveTokens()
        AgoraRtcServer.reset()
        AgoraRtmServer.reset()
        LiveState.setUserInfo(null)
        LiveState.setImState(null)
        LiveState.setRtcState(null)
        ApplicationHolder.getComponent()!!.multimediaStore().dispatch(AccountReducer.UpdateAccountAction(Account().apply {
            uid = 1001; userName = "me"; provider = "email"; accessToken = "token"; isLogin = true
        })).subscribe()
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, LiveService::class.java)
        val engine = Robolectric.buildService(LiveService::class.java, intent).create().get().onBind(intent)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, LiveService::class.java), engine)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }
}
