/*
 * Checks that ZipArchiver, given a journals directory, puts the .live journal files under "live/"
 * and the extra files at the archive root, and leaves any other file out. A directory that is
 * empty or missing, with no extras, gives null. The journal is written by LiveJournal, and the
 * test polls for it before zipping.
 */
package live.stream.audio.voice.chat.cuddle.engine.extensions

import android.app.Application
import fm.castbox.live.model.data.utils.LiveJournal
import java.io.File
import java.util.zip.ZipFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZipArchiverTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun zipsTheLiveJournalsAndTheExtraFiles() {
        val journals = folder.newFolder("journals")
        val liveDir = File(journals, "live")
        LiveJournal(liveDir.path).writeJournal("joined room 42")
        // The .live file may not exist or hold data when writeJournal returns, so the loop polls
        // every 20 ms for up to 5 s.
        val end = System.currentTimeMillis() + 5000
        while ((liveDir.listFiles { _, n -> n.endsWith(".live") }?.firstOrNull()?.length() ?: 0L) == 0L &&
                System.currentTimeMillis() < end) Thread.sleep(20)
        val journal = liveDir.listFiles { _, n -> n.endsWith(".live") }!!.single()
        File(liveDir, "notes.txt").writeText("not a journal")
        File(journals, "other").mkdirs()
        val extra = folder.newFile("device.txt").apply { writeText("model x") }

        val zip = ZipArchiver(journals.path).zip(listOf(extra))

        assertNotNull(zip)
        ZipFile(zip).use { z ->
            val names = z.entries().toList().map { it.name }.sorted()
            // notes.txt inside live/ and the empty "other" directory are not archived, and the
            // extra file goes in under its bare name.
            assertEquals(listOf("device.txt", "live/" + journal.name), names)
            val text = z.getInputStream(z.getEntry("live/" + journal.name)).reader().readText()
            assertEquals(true, text.contains("joined room 42"))
        }
    }

    @Test
    fun nothingToZipGivesNull() {
        val journals = folder.newFolder("empty")
        assertNull(ZipArchiver(journals.path).zip(emptyList()))
        assertNull(ZipArchiver(File(journals, "missing").path).zip(emptyList()))
    }
}
