/*
 * Walks the permission screen through its request sequence by feeding results straight into
 * onRequestPermissionsResult. The camera is asked for first and the microphone second, and the
 * screen closes once both are granted. After denials, the screen moves on to the microphone and
 * does not ask for the camera again. Robolectric's activity shadow records each request, so
 * lastRequestedPermission gives what was asked last and the request code to answer with. Granting
 * on the application shadow before passing a granted result keeps the permission checks in line
 * with that result. The companion server is started for the class, though these tests register no
 * routes.
 */
package live.stream.audio.voice.chat.cuddle.vivi.permission

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.LocalApiServer
import live.stream.audio.voice.chat.cuddle.vivi.ViviTestServer
import live.stream.audio.voice.chat.cuddle.vivi.ui.permission.RequestPermissionActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import live.stream.audio.voice.chat.cuddle.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class RequestPermissionTest {

    @Before
    fun setUp() {
        ViviTestServer.useTestSchedulers()
        ViviTestServer.signIn(1)
    }

    @After
    fun tearDown() = ViviTestServer.resetSchedulers()

    @Test
    fun asksForTheCameraThenTheMicrophoneAndClosesWhenBothAreGranted() {
        Navigator.openPermissionSettings()
        val activity = ViviTestServer.startedActivity(RequestPermissionActivity::class.java)
        // The shadow is kept so that each request the activity makes can be read back after the
        // fact.
        val shadow = shadowOf(activity)

        activity.requireViewById<View>(R.id.btnOk).performClick()
        // The btnOk click alone must start the camera request; nothing else is asked for before
        // it.
        val camera = shadow.lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), camera.requestedPermissions)

        // The grant is recorded on the application before the result is delivered, so later
        // permission checks report the camera as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // The request code and permissions come from the recorded request, so the result matches
        // what the activity asked for.
        activity.onRequestPermissionsResult(camera.requestCode, camera.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // the camera is in; the microphone is asked next and the screen stays
        val microphone = shadow.lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.RECORD_AUDIO), microphone.requestedPermissions)
        assertFalse(activity.isFinishing)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        activity.onRequestPermissionsResult(microphone.requestCode, microphone.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The screen finishes only after the second grant; after the first one it stayed open.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun twoDenialsEndTheRound() {
        Navigator.openPermissionSettings()
        val activity = ViviTestServer.startedActivity(RequestPermissionActivity::class.java)
        val shadow = shadowOf(activity)

        activity.requireViewById<View>(R.id.btnOk).performClick()
        val camera = shadow.lastRequestedPermission
        // This test grants nothing on the application, so the permission checks still report both
        // permissions as denied.
        activity.onRequestPermissionsResult(camera.requestCode, camera.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        val microphone = shadow.lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.RECORD_AUDIO), microphone.requestedPermissions)
        // This is the second denial. No further request may follow it.
        activity.onRequestPermissionsResult(microphone.requestCode, microphone.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // the camera is not asked for again
        assertSame(microphone, shadow.lastRequestedPermission)
    }

    companion object {
        /**
         * The server is started for the class although no test here routes a request.
         */
        private val server = LocalApiServer()

        @BeforeClass @JvmStatic
        fun startServer() = server.start()

        @AfterClass @JvmStatic
        fun stopServer() = server.shutdown()
    }
}
