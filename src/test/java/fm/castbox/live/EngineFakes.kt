package fm.castbox.live

import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import fm.castbox.live.model.config.LiveState
import fm.castbox.live.model.data.token.IMToken
import fm.castbox.live.model.data.token.RtcToken
import fm.castbox.live.model.event.base.Event
import fm.castbox.live.model.ext.EngineApiProxy
import fm.castbox.live.model.ext.api.ImApi
import fm.castbox.live.model.ext.rtc.ApiProxy
import fm.castbox.live.model.handler.EventHandler
import io.reactivex.Observable
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The app's RTC side as the engine sees it: tokens numbered by fetch, focus always granted. */
class FakeRtcApi : ApiProxy {
    val fetches = mutableListOf<Triple<String, Boolean, Boolean>>()
    val joinResults = mutableListOf<Int>()
    var focusRequests = 0
    var focusAbandons = 0
    var awake = false

    override fun fetchToken(roomId: String, forceApi: Boolean, hasCross: Boolean): Observable<RtcToken> {
        fetches += Triple(roomId, forceApi, hasCross)
        return Observable.just(RtcToken("token-$roomId-${fetches.size}", "cross-$roomId-${fetches.size}"))
    }

    override fun requestAudioFocus(): Int {
        focusRequests++
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    override fun abandonAudioFocus(): Int {
        focusAbandons++
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    override fun acquireWakelock() {
        awake = true
    }

    override fun releaseWakelock() {
        awake = false
    }

    override fun isVivi() = false

    override fun updateJoinResult(code: Int) {
        joinResults += code
    }
}

class FakeImApi : ImApi {
    override fun getDomain() = "cuddle"

    override fun fetchToken(forceApi: Boolean): Observable<IMToken> = Observable.just(IMToken("im-token"))
}

/** The server clock, shifted by offset. */
class FakeClock : EngineApiProxy {
    var offset = 0L

    override fun currentTimeMillis() = System.currentTimeMillis() + offset
}

/** Registers a handler that keeps every event the engine hands on. */
class EventRecorder {
    val events = mutableListOf<Event>()
    val handler = EventHandler(Handler.Callback { events += it.obj as Event; true })

    inline fun <reified T : Event> of(): List<T> = events.filterIsInstance<T>()
}

/** Runs the engine looper and the main looper until both are quiet. */
fun settle() {
    repeat(10) {
        shadowOf(LiveState.getEngineLooper()).idle()
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Lets ms of clock time pass, running what falls due. */
fun advance(ms: Long) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    settle()
}

/** Lets the engine's looper and the main one (a frame at a time) run until [condition] holds. */
fun waitUntil(what: String, condition: () -> Boolean) {
    repeat(500) {
        advance(16)
        if (condition()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out waiting for $what")
}
