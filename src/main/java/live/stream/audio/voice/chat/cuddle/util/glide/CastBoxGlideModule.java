package live.stream.audio.voice.chat.cuddle.util.glide;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.bumptech.glide.Registry;
import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.load.DecodeFormat;

import live.stream.audio.voice.chat.cuddle.app.ApplicationHolder;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.aa;

public class CastBoxGlideModule extends com.bumptech.glide.d.a_2 {

    @Override
    public void a(Context context, d_2 builder) {
        com.bumptech.glide.request.g requestOptions = new com.bumptech.glide.request.g();
        requestOptions.a(com.bumptech.glide.load.engine.h.e);
        requestOptions.a(DecodeFormat.PREFER_ARGB_8888);
        builder.a(requestOptions);

        // 1024 * 1024 * 128 = 134,217,728 bytes.
        builder.a(new com.bumptech.glide.load.engine.a.f(context, 1024 * 1024 * 128));
    }

    @Override
    public boolean c() {
        return false;
    }

    @Override
    public void a(Context context, c_2 glide, Registry registry) {
        registry.b(com.bumptech.glide.load.b.g.class, InputStream.class,
                new com.bumptech.glide.integration.okhttp3.c.a_2(createHttpClient()));
    }

    /**
     * Both durations are 30 seconds. If no cache config is returned, the client is built without
     * one.
     */
    private aa createHttpClient() {
        aa.a_2 builder = new aa.a_2()
                .c(30, TimeUnit.SECONDS)
                .b(30, TimeUnit.SECONDS);

        okhttp3.d cache = createDiskCacheConfig();
        if (cache != null) {
            builder.a(cache);
        }

        return builder.C();
    }

    /**
     * Any exception here ends in null, which leaves the HTTP client without a disk cache.
     */
    private okhttp3.d createDiskCacheConfig() {
        try {
            String cachePath = null;
            // Prefers the external cache dir when storage is mounted or not removable. An empty
            // path falls back to the internal cache dir.
            if ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                cachePath = ApplicationHolder.getApplication().getExternalCacheDir().getPath();
            }
            if (TextUtils.isEmpty(cachePath)) {
                cachePath = ApplicationHolder.getApplication().getCacheDir().getPath();
            }
            File cacheFile = new File(cachePath, "glide_cache");
            // A regular file with this name would block mkdirs, so it is deleted first.
            if (cacheFile.exists() && cacheFile.isFile()) {
                cacheFile.delete();
            }
            cacheFile.mkdirs();
            // 1024 * 1024 * 64 = 67,108,864 bytes.
            return new okhttp3.d(cacheFile, 1024 * 1024 * 64);
        } catch (Exception e) {
            a.a.a_2.a("err %s", e.getMessage());
        }
        return null;
    }

}
