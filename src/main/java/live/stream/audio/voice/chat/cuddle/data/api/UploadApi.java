/*
 * Declares Retrofit endpoints for a ping GET and a multipart POST that uploads files along with
 * extra form fields. Each endpoint returns an Observable of Result. Creator.create turns a
 * configured Retrofit into the implementation, and the relative paths resolve against that
 * Retrofit's base URL.
 */
package live.stream.audio.voice.chat.cuddle.data.api;

import io.reactivex.Observable;

import java.util.Map;

import live.stream.audio.voice.chat.cuddle.data.model.PingResult;
import live.stream.audio.voice.chat.cuddle.data.model.Result;
import live.stream.audio.voice.chat.cuddle.data.model.UploadFile;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

public interface UploadApi {

    @GET("ping")
    Observable<Result<PingResult>> ping();


    /**
     * Takes a map of RequestBody values and any number of MultipartBody.Part files. The varargs also allow passing none.
     */
    @Multipart
    @POST("tool/file/upload")
    Observable<Result<UploadFile>> upload(@PartMap Map<String, RequestBody> params,
                                    @retrofit2.http.Part MultipartBody.Part... files);



    class Creator {
        /**
         * Each call asks the given Retrofit for a new implementation, and nothing is kept here
         * between calls.
         */
        public static UploadApi create(retrofit2.Retrofit retrofit) {
            return retrofit.create(UploadApi.class);
        }
    }
}
