package fm.castbox.live.model.data.utils

import fm.castbox.utils.io.JournalWriter
import java.io.File
import java.io.FilenameFilter

/**
 * The live engine's on-disk log: daily files "<start millis>.live" under root. The start of the
 * current file is taken back from the newest file name, so a restart keeps writing to it.
 */
class LiveJournal(root: String) : JournalWriter(root) {

    private var recordTimestamp: Long = File(root).listFiles(LIVE_JOURNAL_FILTER)
        ?.mapNotNull { it.name.substringBefore('.').toLongOrNull() }
        ?.maxOrNull() ?: 0L

    override fun getRecordTimestamp(): Long = recordTimestamp

    override fun setRecordTimestamp(time: Long) {
        recordTimestamp = time
    }

    override fun journalSuffix(): String = SUFFIX

    companion object {
        private const val SUFFIX = "live"

        /** Accepts the journal files, for archiving them. */
        val LIVE_JOURNAL_FILTER = FilenameFilter { _, name -> name.endsWith(".$SUFFIX") }
    }
}
