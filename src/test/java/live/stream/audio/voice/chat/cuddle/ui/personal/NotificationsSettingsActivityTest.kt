/*
 * Checks that toggling follow notifications reports a new push_switch mask to account/device.
 * Opening the screen sends mask 0, meaning every category is on. Tapping the follow row unchecks
 * its switch and sends mask 1, so follow notifications being off appears as the value 1.
 */
package live.stream.audio.voice.chat.cuddle.ui.personal

import android.widget.LinearLayout
import android.widget.Switch
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.ApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import live.stream.audio.voice.chat.cuddle.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class NotificationsSettingsActivityTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() = ApiServer.start()
    }

    @Before
    fun newProcess() = ApiServer.newProcess()

    @Test
    fun turningOffFollowNotificationsReportsTheNewMask() {
        // Navigator starts the screen, and the test builds the activity from that started intent.
        Navigator.openNotificationSettings()
        val intent = ApiServer.nextStartedActivity()
        val screen = Robolectric.buildActivity(NotificationsSettingsActivity::class.java, intent).setup().get()
        // opening the screen reports all categories on
        assertEquals("""{"push_switch":0}""", ApiServer.take("account/device").body.readUtf8())

        // The click goes to the whole row, not the switch. The row is expected to toggle the
        // switch and report the change.
        screen.findViewById<LinearLayout>(R.id.follow_notifications_layout)!!.performClick()

        assertFalse(screen.findViewById<Switch>(R.id.follow_notifications_switch)!!.isChecked)
        assertEquals("""{"push_switch":1}""", ApiServer.take("account/device").body.readUtf8())
    }
}
