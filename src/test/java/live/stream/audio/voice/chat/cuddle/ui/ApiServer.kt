package live.stream.audio.voice.chat.cuddle.ui

import android.content.Intent
import android.os.Looper
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's API on this machine for the screen tests: "cuddle.server.url" points the app at it; it
 * answers by the end of the path (a plain success otherwise) and keeps every request.
 */
object ApiServer {
    private val server = MockWebServer()
    private var started = false
    val answers = ConcurrentHashMap<String, String>()
    private val requests = LinkedBlockingQueue<RecordedRequest>()

    fun start() {
        if (!started) {
            server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    requests.add(request)
                    val path = request.path!!.substringBefore('?')
                    val body = answers.entries.firstOrNull { path.endsWith(it.key) }?.value ?: """{"code":0}"""
                    return MockResponse().setBody(body)
                }
            }
            server.start()
            started = true
        }
        System.setProperty("cuddle.server.url", server.url("/").toString())
        answers.clear()
        requests.clear()
    }

    /** An address on this server (for pictures the answers name). */
    fun url(path: String): String = server.url(path).toString()

    /** The next request whose path ends with [pathEnd] (others are skipped), main looper kept running. */
    fun take(pathEnd: String): RecordedRequest {
        repeat(1000) {
            val request = requests.poll(10, TimeUnit.MILLISECONDS)
            if (request != null && request.path!!.substringBefore('?').endsWith(pathEnd)) return request
            shadowOf(Looper.getMainLooper()).idle()
        }
        throw AssertionError("no request to $pathEnd")
    }

    /**
     * Each test is a fresh process with its own application, but ARouter starts once per JVM and
     * keeps the first one: point it at this test's application, as a new process would. Also
     * forgets the answers and requests of the test before.
     */
    fun newProcess() {
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
        answers.clear()
        requests.clear()
    }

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
