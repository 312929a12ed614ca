package live.stream.audio.voice.chat.cuddle.vivi

import android.app.Activity
import android.os.Looper
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import live.stream.audio.voice.chat.cuddle.app.ApplicationHolder
import live.stream.audio.voice.chat.cuddle.data.model.account.Account
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.account.AccountReducer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's API server for the video screens' tests, on this machine: it answers each path with the
 * body set for it ({"code":0} otherwise) and keeps what was asked. start() points the app's base
 * URLs at it (the cuddle.server.url setting), so it must run before the application is created.
 */
class ViviTestServer {
    private val server = MockWebServer()
    private val routes = ConcurrentHashMap<String, String>()
    private val once = ConcurrentHashMap<String, MutableList<MockResponse>>()
    val requests: MutableList<String> = CopyOnWriteArrayList()

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!.substringBefore('?')
                requests.add("${request.method} ${request.path}")
                once[path]?.let { queued -> synchronized(queued) { if (queued.isNotEmpty()) return queued.removeAt(0) } }
                val body = routes["${request.method} $path"] ?: routes[path] ?: """{"code":0}"""
                return MockResponse().setBody(body)
            }
        }
    }

    /** The answer to a path ("/video/accept") or to a method and path ("PUT /social/relation"). */
    fun route(path: String, body: String) {
        routes[path] = body
    }

    /** The next answer to a path is a server error; later ones are the route's again. */
    fun failOnce(path: String) {
        once.getOrPut(path) { mutableListOf() }.add(MockResponse().setResponseCode(500))
    }

    fun asked(path: String): Boolean = requests.any { it.substringAfter(' ').startsWith(path) }

    fun start() {
        server.start()
        System.setProperty("cuddle.server.url", server.url("/").toString())
    }

    fun shutdown() = server.shutdown()

    companion object {
        /** Background work runs at once on the calling thread; timers only move when the test moves them. */
        /**
         * ARouter starts once per process and keeps that first Application; every test has a new
         * one (each with its own record of started screens), so the router is pointed at it.
         */
        fun routeThroughThisApp() {
            val router = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
            router.getDeclaredField("mContext").apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
        }

        fun useTestSchedulers(): TestScheduler {
            routeThroughThisApp()
            val clock = TestScheduler()
            RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
            RxJavaPlugins.setComputationSchedulerHandler { clock }
            RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
            RxAndroidPlugins.setInitMainThreadSchedulerHandler { Schedulers.trampoline() }
            return clock
        }

        fun resetSchedulers() {
            RxJavaPlugins.reset()
            RxAndroidPlugins.reset()
        }

        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        /** Signs a test user in: the store's account is replaced by this one. */
        fun signIn(uid: Int, name: String = "Me", mcn: Boolean = false): AccountStore {
            val store = ApplicationHolder.getComponent()!!.multimediaStore()
            val account = Account().apply {
                setUid(uid)
                setUserName(name)
                setMCN(mcn)
            }
            store.dispatch(AccountReducer.UpdateAccountAction(account)).subscribe()
            return store
        }

        /** The activity the program started last, built and shown. */
        fun <T : Activity> startedActivity(type: Class<T>): T {
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            check(intent?.component?.className == type.name) { "started: ${intent?.component}" }
            return Robolectric.buildActivity(type, intent).setup().get()
        }
    }
}
