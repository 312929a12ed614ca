/*
 * Opens a web page through Navigator and plays the page's script side by calling the JavaScript
 * interface the screen registered. A check-in request must answer through evaluated JavaScript.
 * That JavaScript calls getCheckInInfoCb on the same namespace, guarded by && so that a page
 * without the callback isn't called, and passes a body that starts with code 0 and carries a
 * trace_id. A closeWebview call must finish the activity.
 */
package live.stream.audio.voice.chat.cuddle.ui.web

import android.webkit.WebView
import live.stream.audio.voice.chat.cuddle.AppTestRunner
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.ApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class WebViewActivityTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() = ApiServer.start()
    }

    @Before
    fun newProcess() = ApiServer.newProcess()

    @Test
    fun opensAPageWhoseScriptCallsTheBridge() {
        val page = ApiServer.url("/web/check-in")
        Navigator.openWebPage(page, "Check in", "")
        val browser = Robolectric.buildActivity(WebViewActivity::class.java, ApiServer.nextStartedActivity()).setup().get()
        val web = shadowOf(browser.findViewById<WebView>(R.id.webview)!!)
        // The WebView must load exactly the URL that was passed to Navigator.
        assertEquals(page, web.lastLoadedUrl)

        // the page's script asks the app for the check-in data, and gets it through its callback
        val namespace = browser.bridge.getName()
        val bridge = web.getJavascriptInterface(namespace) as WebViewJsInterface
        bridge.getCheckInInfo("{}")
        // The check-in data comes from the server asynchronously, so the callback JavaScript is
        // awaited.
        ApiServer.idleUntil("callback") { web.lastEvaluatedJavascript != null }
        val js = web.lastEvaluatedJavascript
        assertTrue(js, js.startsWith("javascript:$namespace.getCheckInInfoCb&&$namespace.getCheckInInfoCb({\"code\":0") && js.contains("\"trace_id\""))

        // and closes the page
        bridge.closeWebview("{}")
        // Closing is synchronous: the activity is finishing right after the call returns.
        assertTrue(browser.isFinishing)
    }
}
