/*
 * Tests that the settings screen's contact-us option attaches the live room's journals to a mail
 * chooser. The test creates the journals folder under the external cache and opens settings
 * through Navigator. It clicks contact-us, then the first option of the resulting dialog. It then
 * unwraps the chooser's ACTION_SEND intent, whose stream must be a content URI from the app's
 * FileProvider under the external_cache root.
 */
package live.stream.audio.voice.chat.cuddle.ui.personal

import android.content.Intent
import android.net.Uri
import android.widget.LinearLayout
import androidx.core.content.FileProvider
import com.afollestad.materialdialogs.MaterialDialog
import java.io.File
import live.stream.audio.voice.chat.cuddle.ApiServer
import live.stream.audio.voice.chat.cuddle.AppTestRunner
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(AppTestRunner::class)
class LiveSettingsActivityTest {
    companion object {
        /**
         * The server is started once for the class; newProcess before each test gives each test
         * its own directories.
         */
        @BeforeClass @JvmStatic
        fun server() = ApiServer.start()
    }

    @Before
    fun newProcess() = ApiServer.newProcess()

    @Test
    fun contactUsStartsTheMailChooserWithTheZippedLogs() {
        val app = RuntimeEnvironment.getApplication()
        // FileProvider keeps the roots it first read in a static cache, which outlives an earlier
        // test's application here; each test is a new process with its own directories
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // the journals the live room writes, under the external cache
        File(app.externalCacheDir, "Cuddle/journals").mkdirs()
        Navigator.openLiveSettings()
        val settings = Robolectric.buildActivity(LiveSettingsActivity::class.java, ApiServer.nextStartedActivity()).setup().get()

        settings.findViewById<LinearLayout>(R.id.settings_contact_us)!!.performClick()
        val options = ShadowDialog.getLatestDialog() as MaterialDialog
        // The dialog's option rows bind asynchronously, so the click waits for position 0 to
        // exist.
        ApiServer.idleUntil("the options") { options.recyclerView.findViewHolderForAdapterPosition(0) != null }
        options.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // The chooser is started only after the attachment has been prepared, which happens
        // asynchronously.
        ApiServer.idleUntil("the chooser") { shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER }
        val mail = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        val zip = mail.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The authority must match the provider declared for the app; any other authority means
        // the URI was not built through it.
        assertEquals("live.stream.audio.voice.chat.cuddle.provider", zip.authority)
        // The external_cache segment is the name the provider gives to the external cache root.
        // The rest of the path shows that the file sits in the journals folder.
        assertTrue(zip.toString(), zip.path!!.startsWith("/external_cache/Cuddle/journals/"))
    }
}
