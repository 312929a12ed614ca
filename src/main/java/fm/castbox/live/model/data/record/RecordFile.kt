/*
 * Pairs a file with a room name and stores the creation time in milliseconds.
 */
package fm.castbox.live.model.data.record

import java.io.File

class RecordFile(val file: File, val roomName: String) {
    private val begin = System.currentTimeMillis()
}
