package live.stream.audio.voice.chat.cuddle.util.upload;

import java.io.File;
import java.io.IOException;

import live.stream.audio.voice.chat.cuddle.util.file.FileSizeUtils;

import okhttp3.ad;
import okhttp3.y;
import okhttp3.z;

import okio.f;
import okio.g;
import okio.j;
import okio.p;
import okio.w;

/**
 * Wraps a file body and reports each write to the listener as upload progress.
 */
public class UploadFileRequestBody extends ad {

    private ad body;
    private File file;
    private ProgressListener listener;

    private long contentLength = -1L;
    private g bufferedSink;

    public interface ProgressListener {
        void onProgress(long writeLength, long totalLength, boolean isFinish);
    }

    public UploadFileRequestBody(File file, ProgressListener listener) {
        this.file = file;
        this.body = ad.a(y.b("multipart/form-data"), file);
        this.listener = listener;

        // contentLength stays -1 if the size lookup throws, and is 0 for a missing file.
        try {
            this.contentLength = FileSizeUtils.getFileSize(file);
        } catch (Exception e) {
            a.a.a_2.d("UploadFileRequestBody Exception %s", e.getMessage());
        }
    }

    public z.c toFormPart(String key) {
        return z.c.a(key, getFileName(), this);
    }

    public String getFileName() {
        return file == null ? "" : file.getName();
    }

    @Override
    public y b() {
        return body.b();
    }

    @Override
    public long c() throws IOException {
        return contentLength;
    }

    @Override
    public void a(g sink) throws IOException {
        // The progress sink is built on the first call only. Later calls reuse it along with its
        // running count.
        if (bufferedSink == null) {
            bufferedSink = p.a(createProgressSink(sink));
        }
        body.a(bufferedSink);
        // Flush so the buffered bytes reach the target sink, and are counted, before returning.
        bufferedSink.flush();
    }

    private w createProgressSink(w sink) {
        return new j(sink) {

            long bytesWritten = 0L;
            long totalBytes = 0L;

            @Override
            public void write(f source, long byteCount) throws IOException {
                super.write(source, byteCount);

                // A total of 0 is read again on every write.
                if (totalBytes == 0L) {
                    totalBytes = UploadFileRequestBody.this.c();
                }

                bytesWritten += byteCount;
                // listener must be non-null. isFinish is true only when the running count equals
                // the total exactly.
                listener.onProgress(bytesWritten, totalBytes, bytesWritten == totalBytes);
            }
        };
    }
}
