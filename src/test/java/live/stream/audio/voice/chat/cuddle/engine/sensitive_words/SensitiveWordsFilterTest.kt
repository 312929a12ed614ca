/*
 * Checks that the sensitive-word filter fetches its word list from the blacklist endpoint and then
 * masks and flags those words. The filter comes from SensitiveWordsFactory, given suppliers for
 * the graph's account store and live data manager. The list arrives after the filter is created,
 * so the test polls until masking takes effect and only then asserts on the masked text and on the
 * tag set on a TextView.
 */
package live.stream.audio.voice.chat.cuddle.engine.sensitive_words

import android.app.Application
import android.os.Looper
import android.widget.TextView
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.LocalApiServer
import live.stream.audio.voice.chat.cuddle.engine.EngineGraph
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SensitiveWordsFilterTest {

    private val server = LocalApiServer()

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun wordsFromTheServerAreMaskedAndMarked() {
        // The single queued answer carries three words; the dotted one tests that punctuation in a
        // word is taken literally.
        server.enqueue(MockResponse().setBody("""{"code":0,"data":{"words":["bad","worse","s.o.s"]}}"""))
        server.start()
        val app = RuntimeEnvironment.getApplication()
        val graph = EngineGraph(app, server.baseUrl)

        // Creating the filter is expected to issue the blacklist request by itself, so the request
        // is already waiting when takeRequest reads it.
        val filter = SensitiveWordsFactory.create({ graph.accountStore }, { graph.liveDataManager }).get()
        assertEquals("/live/keyword/blacklist", server.takeRequest()!!.path)
        // Polls for up to five seconds: while "bad" comes back unchanged the list is not yet in
        // use, and idling the main looper runs whatever posted work delivers it.
        val end = System.currentTimeMillis() + 5000
        while (filter.repalceFilter("bad") == "bad" && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // Expected masks: "BAD" (3 letters) and "worse" (5 letters) both become "***", so matching
        // ignores case and the mask length is fixed; "badly" stays as it is, so only whole words
        // match.
        assertEquals("a *** day, *** night, badly", filter.repalceFilter("a BAD day, worse night, badly"))
        // a word is matched as written, not as a pattern
        assertEquals("*** and sxoxs", filter.repalceFilter("s.o.s and sxoxs"))

        val field = TextView(app)
        // A match is also expected to set the tag_high_light tag on the given view to true.
        assertTrue(filter.containsFilter("so bad", field))
        assertEquals(true, field.getTag(R.id.tag_high_light))
        assertFalse(filter.containsFilter("good words", field))
    }
}
