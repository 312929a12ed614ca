/*
 * Covers how the video chat room is reached and left. The tests accept an incoming call and then
 * hang up, open the room from a random match written to the user's video_call document, and
 * deliver a next match to a room that is already running. They also accept a match result. setUp
 * binds a LiveService through the application shadow and grants the camera and microphone. The
 * tests write users/1/video_call/video_call and expect the screens to follow its status: 1 before
 * the call screen, 5 once it is accepted. The companion server answers the HTTP routes for the
 * whole class.
 */
package live.stream.audio.voice.chat.cuddle.vivi.videochat

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.firebase.firestore.FirebaseFirestore
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.databinding.FragmentVideoCallBinding
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.engine.live.LiveService
import live.stream.audio.voice.chat.cuddle.LocalApiServer
import live.stream.audio.voice.chat.cuddle.vivi.ViviTestServer
import live.stream.audio.voice.chat.cuddle.vivi.data.store.firebase.FirestoreVideoCall
import live.stream.audio.voice.chat.cuddle.vivi.ui.randommatch.RandomMatchActivity
import live.stream.audio.voice.chat.cuddle.vivi.ui.videocall.VideoCallActivity
import live.stream.audio.voice.chat.cuddle.vivi.ui.videocall.VideoCallFragment
import live.stream.audio.voice.chat.cuddle.vivi.ui.videochat.VideoChatActivity
import live.stream.audio.voice.chat.cuddle.vivi.ui.videochat.VideoChatFragment
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import live.stream.audio.voice.chat.cuddle.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(AppTestRunner::class)
class VideoChatTest {

    @Before
    fun setUp() {
        ViviTestServer.useTestSchedulers()
        ViviTestServer.signIn(1)
        // the live engine's service, as Android would bind it
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, LiveService::class.java)
        // The service is created and its binder is taken from onBind, the same call Android makes
        // on binding.
        val binder = Robolectric.buildService(LiveService::class.java, intent).create().get().onBind(intent)
        // Registers the binder so that a bindService call for LiveService receives it.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, LiveService::class.java), binder)
        // Camera and microphone are granted up front, so the call and room screens find both
        // already granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun tearDown() = ViviTestServer.resetSchedulers()

    private fun putCall(status: Int) {
        // The call sits in a nested "video_call" map. Document "1" matches the user signed in as
        // 1, and every field except status stays fixed.
        FirebaseFirestore.getInstance().collection("users").document("1").collection("video_call").document("video_call")
            .set(mapOf("video_call" to mapOf("vid" to "v3", "type" to 1, "status" to status, "op_uid" to 9,
                "op_name" to "Zoe", "time_price" to 60, "my_status" to 1)))
    }

    @Test
    fun acceptsACallAndEndsTheVideoChat() {
        server.route("/video/accept", """{"code":0}""")
        server.route("/video/end", """{"code":0}""")
        putCall(1)
        // The call passed to the screen carries the same values as the status-1 document.
        Navigator.openVideoCall(FirestoreVideoCall(vid = "v3", type = 1, status = 1, opUid = 9, opName = "Zoe", timePrice = 60, myStatus = 1), "test")
        val callScreen = ViviTestServer.startedActivity(VideoCallActivity::class.java)
        ViviTestServer.idle()
        // The call fragment is found by the tag "VideoCallFragment"; the cast throws if another
        // fragment holds it.
        val call = callScreen.supportFragmentManager.findFragmentByTag("VideoCallFragment") as VideoCallFragment

        // accept; the server then marks the call accepted in the user's video_call document
        DataBindingUtil.getBinding<FragmentVideoCallBinding>(call.requireView())!!.statusIcon.performClick()
        ViviTestServer.idle()
        assertTrue(server.asked("/video/accept"))
        // Writing status 5 after the accept request stands in for the server's update.
        putCall(5)
        ViviTestServer.idle()

        // The accepted call must open VideoChatActivity.
        val room = ViviTestServer.startedActivity(VideoChatActivity::class.java)
        ViviTestServer.idle()
        val chat = room.supportFragmentManager.findFragmentById(R.id.flContent) as VideoChatFragment
        // The hang-up tap opens a confirmation; only its positive button ends the chat.
        chat.requireView().requireViewById<View>(R.id.ivHangUp).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        ViviTestServer.idle()

        assertTrue(server.asked("/video/end"))
        // Ending the chat must also finish the room.
        assertTrue(room.isFinishing)
    }

    @Test
    fun aRandomMatchFoundOpensTheRoomWithTheMatchedUser() {
        // The search screen is set up before the document is written, so it is already running
        // when the status-5 match arrives.
        Robolectric.buildActivity(RandomMatchActivity::class.java).setup()
        FirebaseFirestore.getInstance().collection("users").document("1").collection("video_call").document("video_call")
            .set(mapOf("video_call" to mapOf("vid" to "v4", "type" to 2, "status" to 5, "op_uid" to 8, "op_name" to "Max", "time_price" to 60)))
        ViviTestServer.idle()

        // The room is the activity started after the match reached status 5.
        val room = ViviTestServer.startedActivity(VideoChatActivity::class.java)
        ViviTestServer.idle()
        val chat = room.supportFragmentManager.findFragmentById(R.id.flContent) as VideoChatFragment
        // The name shown comes from op_name in the written document.
        assertEquals("Max", chat.requireView().requireViewById<TextView>(R.id.tvNameAndAge).text.toString())
    }

    @Test
    fun aNextRandomMatchOpensInTheRunningRoom() {
        // The controller is kept so the finally block can destroy the search screen.
        val search = Robolectric.buildActivity(RandomMatchActivity::class.java).setup()
        val call = FirebaseFirestore.getInstance().collection("users").document("1").collection("video_call").document("video_call")
        call.set(mapOf("video_call" to mapOf("vid" to "v4", "type" to 2, "status" to 5, "op_uid" to 8, "op_name" to "Max", "time_price" to 60)))
        // try/finally removes the search screen and the written document even when an assertion
        // fails.
        try {
            ViviTestServer.idle()
            // This is the intent the search screen started for the first match; the room is built
            // from it.
            val first = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            val room = Robolectric.buildActivity(VideoChatActivity::class.java, first).setup()
            ViviTestServer.idle()

            // the next match reaches the running (singleTask) room the way RandomMatchActivity sends it: no source
            room.newIntent(Intent(first).putExtra("roomId", "v6")
                .putExtra("videoCall", FirestoreVideoCall(vid = "v6", type = 2, status = 5, opUid = 6, opName = "Ivy", timePrice = 60)))
            // The new intent carries call v6 with Ivy as the other party.
            ViviTestServer.idle()

            val chat = room.get().supportFragmentManager.findFragmentById(R.id.flContent) as VideoChatFragment
            // The fragment's arguments must now carry call v6, not v4.
            assertEquals("v6", (chat.requireArguments().getSerializable("videoCall") as FirestoreVideoCall).vid)
            // source must come back as an empty string, not null.
            assertEquals("", chat.requireArguments().getString("source"))
        } finally {
            // the matched call must not reach later tests' screens
            search.pause().stop().destroy()
            // Deleting the document keeps the status-5 match from reaching the screens of later
            // tests.
            call.delete()
        }
    }

    @Test
    fun aSuccessfulRandomMatchShowsTheResultToAccept() {
        val search = Robolectric.buildActivity(RandomMatchActivity::class.java).setup()
        val match = search.get()
        // No document is written here; the result comes from the server's answer to the search.
        ViviTestServer.idle()

        // the server found someone (code 0): the result with Next and Accept replaces the search
        assertEquals(View.GONE, match.requireViewById<View>(R.id.llMatching).visibility)
        assertEquals(View.VISIBLE, match.requireViewById<View>(R.id.llResult).visibility)
        // The number of requests made so far, so that only paths sent after the Accept tap are
        // checked.
        val asked = server.paths().size
        match.requireViewById<View>(R.id.btnAccept).performClick()
        ViviTestServer.idle()
        assertTrue(server.paths().drop(asked).any { it.startsWith("/video/accept") })
        // The search screen is destroyed so it does not keep running into later tests.
        search.pause().stop().destroy()
    }

    companion object {
        /**
         * One server is shared by all four tests; only two of them register routes.
         */
        private val server = LocalApiServer()

        @BeforeClass @JvmStatic
        fun startServer() = server.start()

        @AfterClass @JvmStatic
        fun stopServer() = server.shutdown()
    }
}
