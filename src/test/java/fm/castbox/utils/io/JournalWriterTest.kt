/*
 * Checks that JournalWriter appends lines to the file named by the stored record timestamp and
 * deletes files in its folder that lack the journal suffix. Of twenty older journals it keeps only
 * the sixteen newest. Once the record is more than a day old, it moves the record to the current
 * time and writes to a new file. Writing happens in the background, so the test polls the files
 * and the record.
 */
package fm.castbox.utils.io

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class JournalWriterTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * record is volatile because the writer may update it off the test thread while the test polls
     * it.
     */
    private class Journal(root: String, @Volatile var record: Long) : JournalWriter(root) {
        override fun getRecordTimestamp() = record
        override fun setRecordTimestamp(time: Long) {
            record = time
        }
        override fun journalSuffix() = "log"
    }

    /**
     * Waits up to five seconds for the file to exist and hold text, since writes land
     * asynchronously.
     */
    private fun File.waitForText(): String {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            if (exists() && length() > 0) return readText()
            Thread.sleep(20)
        }
        throw AssertionError("nothing written to $this")
    }

    @Test
    fun writesToTheDaysFileAndKeepsTheNewestSixteen() {
        val dir = folder.root
        val now = System.currentTimeMillis()
        // File i is older by both its name and its modification time, so file 1 is the newest and
        // file 20 the oldest.
        val old = (1..20).map { i ->
            File(dir, "${now - 10_000_000L * i}.log").apply { writeText("old $i"); setLastModified(now - 1000L * i) }
        }
        val stranger = File(dir, "notes.txt").apply { writeText("x") }

        val journal = Journal(dir.path, now - 60_000)
        journal.writeJournal("hello")
        val today = File(dir, "${now - 60_000}.log")
        assertTrue(today.waitForText().endsWith(": hello\n"))

        assertFalse(stranger.exists())
        // Files 17 to 20, the oldest, were deleted.
        assertEquals(old.take(16), old.filter { it.exists() })

        // A record more than a day old starts a new file named by the current time.
        val yesterday = Journal(dir.path, now - 25 * 3600 * 1000L)
        yesterday.writeJournal("next day")
        val end = System.currentTimeMillis() + 5000
        // Polls until the writer has moved the record to the current time, or until five seconds
        // pass.
        while (yesterday.record < now && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(yesterday.record >= now)
        assertTrue(File(dir, "${yesterday.record}.log").waitForText().contains("next day"))
    }
}
