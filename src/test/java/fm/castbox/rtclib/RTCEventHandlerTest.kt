/*
 * Calls RTCEventHandler's callbacks directly against an RTCEngine joined to room r1 as user 1001,
 * and checks the events it dispatches. A network quality event comes only when the tx/rx pair
 * changes, and an audio quality event comes per report. Volume events carry a level averaged over
 * readings. Events reach the test through the EventDispatcher given to the engine, and settle lets
 * queued engine work finish before each check.
 */
package fm.castbox.rtclib

import android.app.Application
import fm.castbox.live.FakeRtcApi
import fm.castbox.live.model.config.LiveState
import fm.castbox.live.model.data.info.JoinRequest
import fm.castbox.live.model.data.info.LiveUserInfo
import fm.castbox.live.model.data.info.UserInfo
import fm.castbox.live.model.data.room.Room
import fm.castbox.live.model.event.base.Event
import fm.castbox.live.model.event.rtc.AudioQualityEvent
import fm.castbox.live.model.event.rtc.AudioVolumeIndicationEvent
import fm.castbox.live.model.event.rtc.NetworkQualityEvent
import fm.castbox.live.model.event.rtc.base.RTCQuality
import fm.castbox.live.model.mc.EventDispatcher
import fm.castbox.live.settle
import fm.castbox.utils.io.callback.Dispatcher
import io.agora.rtc.AgoraRtcServer
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler.AudioVolumeInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RTCEventHandlerTest {

    /**
     * A copy-on-write list, so events can be appended while the test filters them.
     */
    private val events = CopyOnWriteArrayList<Event>()
    private lateinit var rtc: RTCEngine

    @After
    fun tearDown() {
        // Disconnects and settles, so the engine's work does not spill into the next test.
        rtc.disconnect()
        settle()
    }

    private fun speaker(uid: Int, volume: Int) = AudioVolumeInfo().apply {
        this.uid = uid
        this.volume = volume
    }

    @Test
    fun reportsQualityChangesAndSmoothedVolumes() {
        // LiveState and the RTC server state are shared across tests, so both are reset before the
        // engine is built.
        AgoraRtcServer.reset()
        LiveState.setUserInfo(LiveUserInfo(1001, "host"))
        rtc = RTCEngine(RuntimeEnvironment.getApplication(), FakeRtcApi(),
                object : EventDispatcher {
                    override fun dispatch(event: Event) {
                        events += event
                    }
                }, Dispatcher { _, _, _, _ -> }, false)
        rtc.joinChannel(JoinRequest(Room(id = "r1", userInfo = UserInfo(1001))))
        settle()
        val handler = RTCEventHandler(rtc)

        handler.onNetworkQuality(0, Constants.QUALITY_EXCELLENT, Constants.QUALITY_GOOD)
        // The repeated, unchanged report yields no second event.
        handler.onNetworkQuality(0, Constants.QUALITY_EXCELLENT, Constants.QUALITY_GOOD)
        handler.onAudioQuality(2002, Constants.QUALITY_POOR, 30, 2)
        settle()
        val network = events.filterIsInstance<NetworkQualityEvent>()
        assertEquals(1, network.size)
        assertEquals(RTCQuality.EXCELLENT, network[0].txQuality)
        assertEquals(RTCQuality.GOOD, network[0].rxQuality)
        // The Constants qualities map onto RTCQuality values of the same name.
        assertEquals(RTCQuality.POOR, events.filterIsInstance<AudioQualityEvent>().single().quality)

        // A changed tx quality does produce a second event.
        handler.onNetworkQuality(0, Constants.QUALITY_POOR, Constants.QUALITY_GOOD)
        settle()
        assertEquals(RTCQuality.POOR, events.filterIsInstance<NetworkQualityEvent>()[1].txQuality)

        // the first reading of a speaker only starts its average; uid 0 is this user
        handler.onAudioVolumeIndication(arrayOf(speaker(0, 120)), 120)
        // (120 + 200) / 2 = 160 is the reported volume, with the local uid 1001. Only this second
        // reading yields an event.
        handler.onAudioVolumeIndication(arrayOf(speaker(0, 200)), 200)
        settle()
        val volume = events.filterIsInstance<AudioVolumeIndicationEvent>().single()
        assertTrue(volume.toString(), volume.toString().contains("uid=1001, isActive=true, volume=160"))
    }
}
