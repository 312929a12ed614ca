package live.stream.audio.voice.chat.cuddle.data.api;

import io.reactivex.q;

import live.stream.audio.voice.chat.cuddle.data.model.PingResult;
import live.stream.audio.voice.chat.cuddle.data.model.Result;

import retrofit2.b.f;
import retrofit2.r;

/**
 * Declares a single ping call returning Result<PingResult> wrapped in q.
 */
public interface SyncApi {
    @f(a = "ping")
    q<Result<PingResult>> ping();


    class Creator {
        /**
         * Nothing here caches the result; every create call goes back to the r instance.
         */
        public static SyncApi create(r retrofit) {
            return retrofit.a(SyncApi.class);
        }
    }
}
