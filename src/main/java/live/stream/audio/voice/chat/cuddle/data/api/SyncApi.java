package live.stream.audio.voice.chat.cuddle.data.api;

import io.reactivex.Observable;

import live.stream.audio.voice.chat.cuddle.data.model.PingResult;
import live.stream.audio.voice.chat.cuddle.data.model.Result;

import retrofit2.http.GET;
import retrofit2.Retrofit;

/**
 * Declares a single ping call returning Result<PingResult> wrapped in Observable.
 */
public interface SyncApi {
    @GET("ping")
    Observable<Result<PingResult>> ping();


    class Creator {
        /**
         * Nothing here caches the result; every create call goes back to the Retrofit instance.
         */
        public static SyncApi create(Retrofit retrofit) {
            return retrofit.create(SyncApi.class);
        }
    }
}
