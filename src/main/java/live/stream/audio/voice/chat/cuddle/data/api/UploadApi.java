package live.stream.audio.voice.chat.cuddle.data.api;

import io.reactivex.q;

import java.util.Map;

import live.stream.audio.voice.chat.cuddle.data.model.PingResult;
import live.stream.audio.voice.chat.cuddle.data.model.Result;
import live.stream.audio.voice.chat.cuddle.data.model.UploadFile;

import okhttp3.ad;
import okhttp3.z;

import retrofit2.b.f;
import retrofit2.b.l;
import retrofit2.b.o;
import retrofit2.b.r;

/**
 * Has the same ping as SyncApi plus a file upload, both using the Result wrapper.
 */
public interface UploadApi {

    @f(a = "ping")
    q<Result<PingResult>> ping();


    /**
     * Takes a map of ad values and any number of z.c files. The varargs also allow passing none.
     */
    @l
    @o(a = "tool/file/upload")
    q<Result<UploadFile>> upload(@r Map<String, ad> params,
                                    @retrofit2.b.q z.c... files);



    class Creator {
        /**
         * Like SyncApi.Creator, nothing caches the returned interface.
         */
        public static UploadApi create(retrofit2.r retrofit) {
            return retrofit.a(UploadApi.class);
        }
    }
}
