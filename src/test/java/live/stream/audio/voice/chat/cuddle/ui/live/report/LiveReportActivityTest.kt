/*
 * Drives the live-room report screen against the stubbed ApiServer. Each test opens the screen
 * from Navigator with target "42" and a three-byte picture, then waits until a two-reason list has
 * loaded. The main path picks a reason, types a message and presses send. It expects the picture
 * upload first, then a report whose body names reason 4, the target, the uploaded URL and the
 * text, and finally the screen finishing with RESULT_OK. The other tests check that a missing
 * reason only shows a hint, and that a failed report dismisses the loading dialog while the screen
 * stays open.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.report

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import live.stream.audio.voice.chat.cuddle.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class LiveReportActivityTest {
    /**
     * The server is started once for the whole class, and newProcess runs before every test.
     */
    companion object {
        @BeforeClass @JvmStatic
        fun server() = ApiServer.start()
    }

    @Before
    fun newProcess() = ApiServer.newProcess()

    private fun openReport(): LiveReportActivity {
        // The two reasons have ids 3 and 4. Adapter position 1 is therefore id 4, which is why the
        // tests click position 1 and expect "reason_id":4 in the report.
        ApiServer.routes["/live/report/reason"] =
            """{"code":0,"data":{"reason_dict":{"user":[{"id":3,"title":"Spam"},{"id":4,"title":"Abuse"}]}}}"""
        // The upload answers with a URL on this same server, so the report body can be checked for
        // that exact string.
        ApiServer.routes["tool/file/upload"] = """{"code":0,"data":{"url":"${ApiServer.url("/p.jpg")}"}}"""
        // the screenshot the room hands over becomes the report's picture
        Navigator.openReportWithImage("42", true, byteArrayOf(1, 2, 3))
        // Navigator starts the screen through the app. The test takes that intent and builds the
        // activity from it, so the screen gets whatever extras Navigator attached.
        val intent = ApiServer.nextStartedActivity()
        val screen = Robolectric.buildActivity(LiveReportActivity::class.java, intent).setup().get()
        // The reasons arrive asynchronously. Until both are in the adapter, the list has no rows
        // to click.
        ApiServer.idleUntil("reasons") { screen.reasonAdapter.itemCount == 2 }
        return screen
    }

    @Test
    fun reportsAUserWithAPicture() {
        val screen = openReport()
        val reasons = screen.findViewById<RecyclerView>(R.id.report_reason_list)!!
        // Robolectric runs no real layout pass, so measure and layout are forced here to bind view
        // holders. Without them, findViewHolderForAdapterPosition returns null.
        reasons.measure(0, 0); reasons.layout(0, 0, 1000, 1000)
        reasons.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        screen.findViewById<EditText>(R.id.input_msg)!!.setText("keeps spamming")
        screen.findViewById<TextView>(R.id.report_btn)!!.performClick()

        // The picture upload must come before the report, because the report carries the URL that
        // the upload returned.
        assertTrue(ApiServer.take("tool/file/upload").body.readUtf8().contains("reportPic_"))
        val report = ApiServer.take("/live/report/content").body.readUtf8()
        assertTrue(report, report.contains("\"reason_id\":4") && report.contains("\"target_id\":\"42\"") &&
            report.contains(ApiServer.url("/p.jpg")) && report.contains("keeps spamming"))
        // The screen closes only after the report response is handled, so the test waits for it.
        ApiServer.idleUntil("screen closed") { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun aReportWithoutAReasonIsNotSent() {
        val screen = openReport()
        screen.findViewById<EditText>(R.id.input_msg)!!.setText("keeps spamming")
        screen.findViewById<TextView>(R.id.report_btn)!!.performClick()
        // No reason was clicked in this test, so pressing send must show the empty-reason hint
        // instead of sending.
        ApiServer.idleUntil("hint") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(screen.getString(R.string.live_report_reason_empty_hint), ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun aFailedReportClosesTheLoadingDialog() {
        val screen = openReport()
        val reasons = screen.findViewById<RecyclerView>(R.id.report_reason_list)!!
        reasons.measure(0, 0); reasons.layout(0, 0, 1000, 1000)
        reasons.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        screen.findViewById<EditText>(R.id.input_msg)!!.setText("keeps spamming")
        // the report can't reach the server
        ApiServer.failOnce("/live/report/content")
        screen.findViewById<TextView>(R.id.report_btn)!!.performClick()
        // The loading dialog is captured right after the click, while the failed report request is
        // still outstanding.
        val loading = ShadowDialog.getLatestDialog()!!

        // The failed request has to have gone out before the dialog can be expected to close.
        ApiServer.take("/live/report/content")
        // the spinner goes away and the user can send again
        ApiServer.idleUntil("loading closed") { !loading.isShowing }
        assertFalse(screen.isFinishing)
    }
}
