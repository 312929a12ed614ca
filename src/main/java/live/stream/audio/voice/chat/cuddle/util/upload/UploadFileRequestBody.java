/*
 * A request body that uploads a file and reports progress to a listener as bytes go out. The
 * constructor builds the real file body and measures its length. writeTo streams that body through
 * a counting sink from createProgressSink, which calls the listener after each chunk is forwarded.
 * toFormPart wraps this body rather than the inner one, so progress is reported when the part is
 * sent.
 */
package live.stream.audio.voice.chat.cuddle.util.upload;

import java.io.File;
import java.io.IOException;

import live.stream.audio.voice.chat.cuddle.util.file.FileSizeUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;
import timber.log.Timber;

public class UploadFileRequestBody extends RequestBody {

    private RequestBody body;
    private File file;
    private ProgressListener listener;

    /**
     * Stays -1 if measuring the file throws, and is 0 for a missing file.
     */
    private long contentLength = -1L;

    public interface ProgressListener {
        void onProgress(long writeLength, long totalLength, boolean isFinish);
    }

    public UploadFileRequestBody(File file, ProgressListener listener) {
        this.file = file;
        this.body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        this.listener = listener;

        try {
            this.contentLength = FileSizeUtils.getFileSize(file);
        } catch (Exception e) {
            Timber.d("UploadFileRequestBody Exception %s", e.getMessage());
        }
    }

    public MultipartBody.Part toFormPart(String key) {
        return MultipartBody.Part.createFormData(key, getFileName(), this);
    }

    public String getFileName() {
        return file == null ? "" : file.getName();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return contentLength;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each call writes to the sink it is given, through a new progress sink whose count starts
        // at 0.
        BufferedSink bufferedSink = Okio.buffer(createProgressSink(sink));
        body.writeTo(bufferedSink);
        bufferedSink.flush();
    }

    private Sink createProgressSink(Sink sink) {
        return new ForwardingSink(sink) {

            long bytesWritten = 0L;
            long totalBytes = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);

                // The total is read on the first write, and again on later writes while it is
                // still 0.
                if (totalBytes == 0L) {
                    totalBytes = UploadFileRequestBody.this.contentLength();
                }

                bytesWritten += byteCount;
                // The listener must be non-null. isFinish is true once the count equals the total,
                // e.g. writes of 8192 and 100 bytes against a total of 8292.
                listener.onProgress(bytesWritten, totalBytes, bytesWritten == totalBytes);
            }
        };
    }
}
