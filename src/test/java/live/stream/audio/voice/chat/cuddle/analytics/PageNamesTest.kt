/*
 * Builds the settings screen in a Robolectric activity controller, takes it through setup and then
 * pause, and compares only the page events the shared logger gathered after that point.
 */
package live.stream.audio.voice.chat.cuddle.analytics

import android.os.Looper
import fm.castbox.eventlogger.EventLogger
import live.stream.audio.voice.chat.cuddle.AppTestRunner
import live.stream.audio.voice.chat.cuddle.ui.personal.LiveSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A screen reports its page view, and its end, under the analytics page name registered for its class. */
@RunWith(AppTestRunner::class)
class PageNamesTest {

    @Test
    fun settingsScreenReportsItsPageName() {
        val logger = EventLogger.getInstance()
        // The logger is one process-wide instance that may already hold events from the
        // application's start, so only events past this count are compared.
        val before = logger.events.size
        Robolectric.buildActivity(LiveSettingsActivity::class.java).setup().pause()
        // Draining the main looper runs any work posted during setup and pause before the log is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        // Only "page_" categories are kept, each joined with its action (e.g. "page_view
        // settings"), so other events logged during setup do not change the comparison.
        val pages = logger.events.drop(before).filter { it.category.startsWith("page_") }.map { it.category + " " + it.action }
        assertEquals(listOf("page_view settings", "page_end settings"), pages)
    }
}
