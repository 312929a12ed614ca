package live.stream.audio.voice.chat.cuddle

import android.os.Looper
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.TimeUnit
import org.robolectric.Shadows.shadowOf

/** A silent 16-bit mono PCM WAV of the given length, for the players' tests. */
fun writeWav(file: File, seconds: Int, rate: Int = 8000) {
    val data = rate * 2 * seconds
    RandomAccessFile(file, "rw").use { f ->
        fun int(v: Int) = f.write(byteArrayOf(v.toByte(), (v shr 8).toByte(), (v shr 16).toByte(), (v shr 24).toByte()))
        fun short(v: Int) = f.write(byteArrayOf(v.toByte(), (v shr 8).toByte()))
        f.writeBytes("RIFF"); int(36 + data); f.writeBytes("WAVEfmt ")
        int(16); short(1); short(1); int(rate); int(rate * 2); short(2); short(16)
        f.writeBytes("data"); int(data); f.write(ByteArray(data))
    }
}

/** Moves the main looper on 50 ms at a time until [condition] holds (players work on their own threads). */
fun idleUntil(what: String, condition: () -> Boolean) {
    repeat(200) {
        if (condition()) return
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
        Thread.sleep(10)
    }
    throw AssertionError("timed out waiting for $what")
}
