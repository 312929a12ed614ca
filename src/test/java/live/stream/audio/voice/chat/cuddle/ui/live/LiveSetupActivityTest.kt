package live.stream.audio.voice.chat.cuddle.ui.live

import android.Manifest
import android.widget.Button
import android.widget.EditText
import live.stream.audio.voice.chat.cuddle.AppTestRunner
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.ApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class LiveSetupActivityTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() = ApiServer.start()
    }

    @Before
    fun newProcess() = ApiServer.newProcess()

    @Test
    fun startsTheHostsRoom() {
        // the host's room, with a cover and a tag but no name yet
        val cover = ApiServer.url("/c.jpg")
        ApiServer.routes["account/room"] =
            """{"code":0,"data":{"id":"r1","cover_url":"$cover","tag":"Chat","user_info":{"uid":5,"name":"Host"}}}"""
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        Navigator.openLiveSetup()
        val setup = Robolectric.buildActivity(LiveSetupActivity::class.java, ApiServer.nextStartedActivity()).setup().get()
        ApiServer.take("account/room")
        val confirm = setup.findViewById<Button>(R.id.buttonConfirm)!!
        // a room without a name can't start
        ApiServer.idleUntil("room shown") { setup.findViewById<EditText>(R.id.live_name)!!.isFocused }
        assertFalse(confirm.isEnabled)

        setup.findViewById<EditText>(R.id.live_name)!!.setText("Friday songs")
        ApiServer.idleUntil("confirm enabled") { confirm.isEnabled }
        confirm.performClick()

        val saved = ApiServer.take("live/room/v2").body.readUtf8()
        assertTrue(saved, saved.contains("\"name\":\"Friday songs\"") && saved.contains("\"cover_url\":\"$cover\""))
        assertEquals("/live/room/start?room_id=r1", ApiServer.take("/live/room/start").path)
        ApiServer.idleUntil("setup closed") { setup.isFinishing }
    }
}
