/*
 * Checks UploadFileRequestBody, a file body that reports progress as written, total and done. The
 * first test sends a 50,000-byte file as the form part pic through a real OkHttp call to a
 * MockWebServer. It then checks that progress arrived in more than one step, never went backwards,
 * always reported a total of 50,000, and set done only on the last call at 50,000. The second test
 * writes the same body twice, as an interceptor and then the network would, and expects the second
 * sink to get all 1,000 bytes.
 */
package live.stream.audio.voice.chat.cuddle.util.upload

import android.app.Application
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UploadFileRequestBodyTest {

    @Test
    fun uploadReportsProgressUpToTheFileSize() {
        // The bytes cycle through 0 to 250, so the content is not uniform.
        val file = File.createTempFile("cover", ".jpg").apply { writeBytes(ByteArray(50_000) { (it % 251).toByte() }) }
        val progress = mutableListOf<Triple<Long, Long, Boolean>>()
        val part = UploadFileRequestBody(file) { written, total, done -> progress += Triple(written, total, done) }
                .toFormPart("pic")
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addPart(part)
                .addFormDataPart("name", "room")
                .build()

        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("{}"))
            OkHttpClient().newCall(Request.Builder().url(server.url("/upload")).post(body).build()).execute().close()
            val received = server.takeRequest().body.readByteArray()
            assertTrue(String(received, Charsets.ISO_8859_1).contains("name=\"pic\"; filename=\"${file.name}\""))
            // The multipart framing and the second field add bytes around the file, so the request
            // is larger than the 50,000-byte file.
            assertTrue(received.size > 50_000)
        }

        assertTrue(progress.size > 1)
        // Progress that is already in sorted order means the written count never went backwards
        // between calls.
        assertEquals(progress.map { it.first }, progress.map { it.first }.sorted())
        assertTrue(progress.all { it.second == 50_000L })
        assertEquals(Triple(50_000L, 50_000L, true), progress.last())
        assertTrue(progress.dropLast(1).none { it.third })
        // The part's content length is the file length, 50,000, without the multipart framing.
        assertEquals(50_000L, part.body().contentLength())
        file.delete()
    }

    @Test
    fun aBodyWrittenAgainGoesToTheNewSink() {
        // as when a logging interceptor writes the body before the network does
        val file = File.createTempFile("cover", ".jpg").apply { writeBytes(ByteArray(1_000)) }
        val progress = mutableListOf<Long>()
        val body = UploadFileRequestBody(file) { written, _, _ -> progress += written }
        body.writeTo(Buffer())
        val network = Buffer()
        // The second write must deliver the whole file again to the new sink, rather than
        // continuing from where the first write stopped.
        body.writeTo(network)
        assertEquals(1_000L, network.size())
        assertEquals(1_000L, progress.last())
        file.delete()
    }
}
