/*
 * Sets up Glide for the whole app: default request options, a 128 MiB internal disk cache for
 * images, and an OkHttp client for network fetches. Glide calls applyOptions and
 * registerComponents itself. registerComponents builds the client through createHttpClient, which
 * adds an HTTP response cache from createDiskCacheConfig when one can be made. The two caches are
 * separate: Glide keeps its own in the internal cache directory, and OkHttp keeps its cache in a
 * glide_cache folder.
 */
package live.stream.audio.voice.chat.cuddle.util.glide;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import live.stream.audio.voice.chat.cuddle.app.ApplicationHolder;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import timber.log.Timber;

@GlideModule
public class CastBoxGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        requestOptions.format(DecodeFormat.PREFER_ARGB_8888);
        builder.setDefaultRequestOptions(requestOptions);

        // Limit is 1024 * 1024 * 128 = 134,217,728 bytes.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 1024 * 1024 * 128));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // False stops Glide from reading modules declared in the manifest.
        return false;
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Replacing the GlideUrl loader sends Glide's URL loads through the OkHttp client built
        // below, with its timeouts and cache.
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(createHttpClient()));
    }

    private OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);

        Cache cache = createDiskCacheConfig();
        // On null the client still builds, just without an HTTP cache.
        if (cache != null) {
            builder.cache(cache);
        }

        return builder.build();
    }

    private Cache createDiskCacheConfig() {
        try {
            String cachePath = null;
            // The external cache is tried when storage is mounted or built in; getExternalCacheDir
            // can return null, and getPath then throws into the catch below.
            if ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                cachePath = ApplicationHolder.getApplication().getExternalCacheDir().getPath();
            }
            if (TextUtils.isEmpty(cachePath)) {
                cachePath = ApplicationHolder.getApplication().getCacheDir().getPath();
            }
            File cacheFile = new File(cachePath, "glide_cache");
            // A plain file with this name would block mkdirs, so it is deleted first.
            if (cacheFile.exists() && cacheFile.isFile()) {
                cacheFile.delete();
            }
            cacheFile.mkdirs();
            // HTTP cache limit is 1024 * 1024 * 64 = 67,108,864 bytes.
            return new Cache(cacheFile, 1024 * 1024 * 64);
        } catch (Exception e) {
            // Any failure is only logged, and the method returns null.
            Timber.d("err %s", e.getMessage());
        }
        return null;
    }

}
