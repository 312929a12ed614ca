/*
 * Tests the screen where a host prepares their room before going live. It loads the host's room
 * from account/room and keeps confirm disabled until the room has a name. Confirming saves the
 * room through live/room/v2, starts it with live/room/start, and then closes the screen. Each test
 * begins with `ApiServer.newProcess`, and `@After` clears the saved setup and the loaded room, so
 * one test's draft cannot feed the next.
 */
package live.stream.audio.voice.chat.cuddle.ui.live

import android.Manifest
import android.widget.Button
import android.widget.EditText
import com.kennyc.view.MultiStateView
import fm.castbox.live.model.config.LiveState
import fm.castbox.live.model.data.room.Room
import fm.castbox.local.CacheProvider
import live.stream.audio.voice.chat.cuddle.app.ApplicationHolder
import live.stream.audio.voice.chat.cuddle.AppTestRunner
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.ApiServer
import org.junit.After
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

    // the saved setup lives in the process-wide preference cache, the loaded room in LiveState
    @After
    fun forgetTheSavedSetup() {
        CacheProvider.cache.remove("pref_lv_live_setup")
        LiveState.setUserRoom(null)
    }

    private fun openSetup(): LiveSetupActivity {
        // Storage and microphone permissions are granted before opening, so the screen goes
        // straight to its form.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        Navigator.openLiveSetup()
        return Robolectric.buildActivity(LiveSetupActivity::class.java, ApiServer.nextStartedActivity()).setup().get()
    }

    /**
     * Shared ending for rooms that already have a name: confirm enables without typing, the save
     * is consumed unchecked, start must name r1, and the screen must finish.
     */
    private fun confirmStartsRoomR1(setup: LiveSetupActivity) {
        val confirm = setup.findViewById<Button>(R.id.buttonConfirm)!!
        ApiServer.idleUntil("confirm enabled") { confirm.isEnabled }
        confirm.performClick()
        ApiServer.take("live/room/v2")
        assertEquals("/live/room/start?room_id=r1", ApiServer.take("/live/room/start").path)
        ApiServer.idleUntil("setup closed") { setup.isFinishing }
    }

    @Test
    fun startsTheHostsRoom() {
        // the host's room, with a cover and a tag but no name yet
        val cover = ApiServer.url("/c.jpg")
        // The fetched room has a cover and a tag but no name.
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
        // The body itself is the failure message, so a failing run shows what was sent; it must
        // carry the typed name and the fetched cover.
        assertTrue(saved, saved.contains("\"name\":\"Friday songs\"") && saved.contains("\"cover_url\":\"$cover\""))
        assertEquals("/live/room/start?room_id=r1", ApiServer.take("/live/room/start").path)
        ApiServer.idleUntil("setup closed") { setup.isFinishing }
    }

    @Test
    fun startsASetupSavedByAnEarlierProcess() {
        // the setup saved on an earlier launch; this process has not loaded the room yet
        val cover = ApiServer.url("/c.jpg")
        ApiServer.routes["account/room"] =
            """{"code":0,"data":{"id":"r1","name":"Friday songs","cover_url":"$cover","tag":"Chat","user_info":{"uid":5,"name":"Host"}}}"""
        // Saves the setup through preferences, as an earlier launch would have.
        ApplicationHolder.getComponent()!!.preferencesManager().updateLiveSetup(
            Room(id = "r1").apply { name = "Friday songs"; coverUrl = cover; tag = "Chat" })
        // With no room held in memory, the screen must work from the saved setup and the fetched
        // room.
        LiveState.setUserRoom(null)
        confirmStartsRoomR1(openSetup())
    }

    @Test
    fun startsTheFetchedRoomForADraftWithoutId() {
        val cover = ApiServer.url("/c.jpg")
        // a draft kept on back before the room had loaded: it has no id
        CacheProvider.cache.put("pref_lv_live_setup", """{"name":"Friday songs","cover_url":"$cover","tag":"Chat"}""")
        ApiServer.routes["account/room"] =
            """{"code":0,"data":{"id":"r1","cover_url":"$cover","tag":"Chat","user_info":{"uid":5,"name":"Host"}}}"""
        confirmStartsRoomR1(openSetup())
    }

    @Test
    fun showsTheFormWhenTheRoomFailsToLoad() {
        CacheProvider.cache.remove("pref_lv_live_setup")
        // Only the first account/room request fails, so the screen's response to the error is what
        // gets tested.
        ApiServer.failOnce("/account/room")
        val setup = openSetup()
        ApiServer.take("account/room")
        // the form is offered instead of loading forever
        val states = setup.findViewById<MultiStateView>(R.id.multiStateView)!!
        // The content state means the screen left its loading state and shows the form.
        ApiServer.idleUntil("form shown") { states.viewState == MultiStateView.VIEW_STATE_CONTENT }
    }
}
