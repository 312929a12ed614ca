/*
 * Builds the networking objects that the provider methods hand out: on-disk caches, a logging
 * interceptor, a shared Gson, one OkHttpClient and two Retrofit-backed services. Each cache
 * provider calls createOkHttpCache to pick a directory and a size. The "common" cache and the
 * logging interceptor go into provideCommonOkHttpClient, and that client, the Gson and a named
 * endpoint string go into both service providers. Endpoints use the companion defaults unless a
 * system property is set.
 */
package fm.castbox.net.di

import android.app.Application
import android.os.Environment
import android.text.TextUtils
import com.google.gson.Gson
import com.ihsanbal.logging.LoggingInterceptor
import fm.castbox.net.JsonCodec
import fm.castbox.net.NetworkUtil
import fm.castbox.net.ip.IpService
import fm.castbox.net.ip.LocationApi
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import app.log.Logger
import java.io.File
import javax.inject.Named
import javax.inject.Singleton

class BaseNetModule {
    companion object {
        /**
         * Both defaults end in "/", which Retrofit's baseUrl requires, so an override from the
         * system property must also keep a trailing slash.
         */
        private var ipServiceEndpoint = "https://dns.google.com/"
        private var locationServiceEndpoint = "http://ip-api.com/"
    }

    // Uses the external cache dir when available, otherwise falls back to the internal one.
    private fun createOkHttpCache(application: Application, dirName: String, defaultCacheSize: Int): Cache {

        var cachePath: String? = null
        try {
            // Tried when external storage is mounted or cannot be removed. externalCacheDir can
            // still be null, and then the !! throws the NullPointerException caught below, which
            // is only logged.
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
                val externalCacheDir = application.externalCacheDir
                cachePath = externalCacheDir!!.path
            }
        } catch (e: NullPointerException) {
            Logger.error("err %s", e.message)
        } finally {
            // Runs after either success or the caught exception, so cachePath is never null or
            // empty when the File is built.
            if (TextUtils.isEmpty(cachePath))
                cachePath = application.cacheDir.path
        }

        val file = File(cachePath, dirName)
        // A plain file already at this path would stop mkdirs from making the directory, so it is
        // removed first.
        if (file.exists() && file.isFile) {
            file.delete()
        }
        file.mkdirs()
        return Cache(file, defaultCacheSize.toLong())
    }

    @Named("ip_service_endpoint")
    @Singleton
    fun provideIpServiceEndpoint(): String {
        // The system property "cuddle.server.url" (a local server, for example) stands in for the host.
        return System.getProperty("cuddle.server.url") ?: ipServiceEndpoint
    }

    @Named("location_service_endpoint")
    @Singleton
    fun provideLocationServiceEndpoint(): String {
        // The same property overrides both endpoints, so setting it sends the IP and location
        // services to one host.
        return System.getProperty("cuddle.server.url") ?: locationServiceEndpoint
    }

    // Adds a Cache-Control header when the response has none: short max-age online, stale cache offline.
    fun provideRewriteCacheControlInterceptor(application: Application): Interceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalResponse = chain.proceed(chain.request())
            val cacheControl = originalResponse.headers().names()
            // A Cache-Control header sent by the server wins, and the response is rebuilt
            // unchanged.
            when {
                cacheControl.contains("Cache-Control") -> return originalResponse.newBuilder().build()
                NetworkUtil.isNetworkConnected(application) -> {
                    // 300 seconds means responses fetched while connected may be served from the
                    // cache for five minutes.
                    val cacheAge = 300
                    return originalResponse.newBuilder()
                        .header("Cache-Control", "public, max-age=$cacheAge").build()
                }
                else -> {
                    // 60*60*24*28 = 2,419,200 seconds, so while offline a cached response up to 28
                    // days stale is accepted.
                    val cacheStale = 60 * 60 * 24 * 28
                    return originalResponse.newBuilder()
                        .header("Cache-Control",
                            "public, only-if-cached, max-stale=$cacheStale").build()
                }
            }
        }
    }

    @Named("common")
    @Singleton
    fun provideCommonOkHttpClient(
        loggingInterceptor: LoggingInterceptor,
        @Named("common") cache: Cache): OkHttpClient {

        // Every service built on this client shares the 64 MiB "common" cache.
        val okHttpClient = OkHttpClient.Builder()
            .cache(cache)
            .addInterceptor(loggingInterceptor)
        return okHttpClient.build()
    }

    @Singleton
    fun provideLoggingInterceptor(@Named("debug")
                                  debug: Boolean): LoggingInterceptor {
        // Output is produced only when the injected "debug" flag is true, and requests and
        // responses are tagged "Request" and "Response".
        return LoggingInterceptor.Builder()
            .loggable(debug)
            .log(4)
            .request("Request")
            .response("Response")
            .build()
    }

    @Singleton
    fun provideGson(): Gson {
        return JsonCodec.GsonFactory.create()
    }

    @Singleton
    fun provideIpService(gson: Gson,
                         @Named("common") okHttpClient: OkHttpClient,
                         @Named("ip_service_endpoint") endpoint: String
    ): IpService{
        // The converter decodes bodies with the shared Gson, and the RxJava2 adapter lets service
        // methods return RxJava 2 types.
        val retrofit = Retrofit.Builder()
            .baseUrl(endpoint).client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        return IpService.Creator.newInstance(retrofit)
    }

    @Singleton
    fun provideLocationService(gson: Gson,
                         @Named("common") okHttpClient: OkHttpClient,
                         @Named("location_service_endpoint") endpoint: String
    ): LocationApi{
        val retrofit = Retrofit.Builder()
            .baseUrl(endpoint).client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        return LocationApi.Creator.newInstance(retrofit)
    }

    @Named("http")
    @Singleton
    fun provideOkHttpCache(application: Application): Cache {
        // 32 * 1024 * 1024 = 33,554,432 bytes, stored in the "http_cache" subdirectory.
        return createOkHttpCache(application,
            "http_cache", 32 * 1024 * 1024)
    }

    @Named("common")
    @Singleton
    fun provideCommonOkHttpCache(application: Application): Cache {
        // 64 * 1024 * 1024 = 67,108,864 bytes in "common_cache", a directory kept apart from the
        // "http" cache.
        return createOkHttpCache(application,
            "common_cache", 64 * 1024 * 1024)
    }
}
