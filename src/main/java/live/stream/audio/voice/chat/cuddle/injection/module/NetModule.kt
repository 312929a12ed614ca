/*
 * Builds the app's networking graph: base URLs, a hostname resolver with a fallback address table,
 * header-adding interceptors, three OkHttp clients that differ only in timeouts, the Retrofit
 * services built on them, a one-thread executor and a disk LRU cache. A service call goes from
 * Retrofit into its client's application interceptors, in the order they are added, then through
 * the network interceptor, and each connection's host goes through the custom Dns. All three
 * clients share the same Dns and api interceptor, so the address table and the account-derived
 * headers apply to every host alike. Every base URL passes through endpoint(), so one system
 * property can redirect all services at once.
 */
package live.stream.audio.voice.chat.cuddle.injection.module

import android.app.Application
import android.os.Environment
import android.text.TextUtils
import com.ihsanbal.logging.LoggingInterceptor
import fm.castbox.live.model.log.LiveLog
import fm.castbox.net.JsonCodec
import fm.castbox.net.NetworkUtil
import fm.castbox.net.ip.IpService
import live.stream.audio.voice.chat.cuddle.app.ApplicationHolder
import live.stream.audio.voice.chat.cuddle.data.api.CastboxApi
import live.stream.audio.voice.chat.cuddle.data.api.LiveApi
import live.stream.audio.voice.chat.cuddle.data.api.SyncApi
import live.stream.audio.voice.chat.cuddle.data.api.UploadApi
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.time.DisTimeReducer
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences
import live.stream.audio.voice.chat.cuddle.util.AppUtils
import live.stream.audio.voice.chat.cuddle.util.EventBus
import live.stream.audio.voice.chat.cuddle.util.ui.session.SessionHelper
import okhttp3.Cache
import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.cache.DiskLruCache
import okhttp3.internal.io.FileSystem
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton

class NetModule {

    @Named("castbox")
    @Singleton
    fun provideCastboxEndpoint(@Named("debug") debug: Boolean): String {
        // The channel flavour picks the host family first, then the debug flag picks dev or
        // release; for example, the vivi channel with debug=false yields VIVI_RELEASE unless the
        // system property overrides it.
        return endpoint(if (AppUtils.isViviChannel()) {
            if (debug) VIVI_DEV else VIVI_RELEASE
        } else {
            if (debug) DEV else RELEASE
        })
    }

    @Named("live")
    @Singleton
    fun provideLiveEndpoint(@Named("debug") debug: Boolean): String {
        // The LIVE constants currently hold the same values as DEV and RELEASE, so only the
        // qualifier separates the live base URL from the castbox one.
        return endpoint(if (AppUtils.isViviChannel()) {
            if (debug) VIVI_LIVE_DEV else VIVI_LIVE_RELEASE
        } else {
            if (debug) LIVE_DEV else LIVE_RELEASE
        })
    }

    @Named("sync")
    @Singleton
    fun provideSyncEndpoint(@Named("debug") debug: Boolean): String {
        // Sync ignores the channel flavour: both flavours talk to the same pair of sync hosts.
        return endpoint(if (debug) SYNC_DEV else SYNC_RELEASE)
    }

    @Named("upload")
    @Singleton
    fun provideUploadEndpoint(@Named("debug") debug: Boolean): String {
        // Same two-level choice as the other endpoints: the channel flavour first, then the debug
        // flag.
        return endpoint(if (AppUtils.isViviChannel()) {
            if (debug) VIVI_UPLOAD_DEV else VIVI_UPLOAD_RELEASE
        } else {
        if (debug) UPLOAD_DEV else UPLOAD_RELEASE
        })
    }

    @Singleton
    fun provideDns(preferencesHelper: AppPreferences): Dns {

        // Fallback table from hostname to raw four-byte IPv4 address. It is a ConcurrentHashMap
        // because lookup runs on OkHttp's worker threads and also writes literal-IP entries into
        // it.
        val dnsMap = ConcurrentHashMap<String, ByteArray>()
        dnsMap.put("everest.media-host.example",
                byteArrayOf(0xD.toByte(), 0x72.toByte(), 0x28.toByte(), 0xF5.toByte()))
        dnsMap.put("everest3.media-host.example",
                byteArrayOf(0x34.toByte(), 0xC5.toByte(), 0x5A.toByte(), 0x77.toByte()))
        dnsMap.put("data.media-host.example",
                byteArrayOf(0xD.toByte(), 0x72.toByte(), 0x28.toByte(), 0xF5.toByte()))
        dnsMap.put("data3.media-host.example",
                byteArrayOf(0x34.toByte(), 0xC5.toByte(), 0x5A.toByte(), 0x77.toByte()))

        dnsMap.put("sync.media-host.example",
                byteArrayOf(0xD.toByte(), 0x72.toByte(), 0x28.toByte(), 0xF5.toByte()))
        dnsMap.put("sync3.media-host.example",
                byteArrayOf(0x34.toByte(), 0xC5.toByte(), 0x5A.toByte(), 0x77.toByte()))

        // Captured by the returned Dns; true only when a stored server IP was parsed into the
        // table below.
        var ipEnabled = false

        // An empty value or "default" means no override. Each dotted part goes through toInt then
        // toByte, so parts above 127 wrap to negative bytes, which is the form InetAddress
        // expects. A non-numeric part throws before any put, so the table and ipEnabled stay
        // unchanged.
        var ipAddressString:String? = preferencesHelper.getServerIp()
        try {
            if (!ipAddressString.isNullOrEmpty() && ipAddressString != "default") {
                val ip = ipAddressString!!.split(".").map { it.toInt() }.map { it.toByte() }
                // Only the three primary hosts are redirected; their "3" counterparts keep their
                // table entries.
                dnsMap.put("everest.media-host.example", ip.toByteArray())
                dnsMap.put("data.media-host.example", ip.toByteArray())
                dnsMap.put("sync.media-host.example", ip.toByteArray())
                ipEnabled = true
            }
        } catch (t: Throwable) {}

        // The strategy depends on whether IpService reports the host as pingable. A pingable host
        // goes to system DNS first and falls back to the table. Otherwise a dotted-decimal
        // hostname is turned into an address directly, the table is tried first when a server IP
        // override is active, and system DNS is tried first in every other case. A host that is in
        // neither the table nor system DNS ends in UnknownHostException.
        return object : Dns {
            @Throws(UnknownHostException::class)
            override fun lookup(hostname: String): List<InetAddress> {
                Timber.d("hostname " + hostname)
                if (IpService.IpSolution.canPingServer(hostname)) {
                    try {
                        return listOf(*InetAddress.getAllByName(hostname))
                    } catch (npe: NullPointerException) {
                        // A NullPointerException is turned into UnknownHostException so that
                        // callers only ever see the exception type the Dns contract declares.
                        throw UnknownHostException("empty hostname.")
                    } catch (ee: UnknownHostException) {
                        // The table is consulted only after system DNS fails, so a working DNS
                        // answer always wins for pingable hosts.
                        if (dnsMap.keys.contains(hostname)) {
                            Timber.d("Get IP address from white list for hostname %s.",
                                    hostname)
                            return listOf(InetAddress.getByAddress(dnsMap[hostname]))
                        } else {
                            throw ee
                        }
                    }
                } else {
                    // Tries to read the hostname as a dotted-decimal literal; any part with
                    // letters makes toInt throw, which leaves ipFromString null and sends the
                    // lookup to the later branches.
                    var ipFromString: ByteArray? = null
                    if (!TextUtils.isEmpty(hostname)) {

                        try {
                            val ip = hostname.split(".").map { it.toInt() }.map { it.toByte() }
                            ipFromString = ip.toByteArray()
                        } catch (t: Throwable) {}
                    }

                    if(ipFromString!= null){
                        // The parsed literal is cached in the shared table, so the table grows
                        // with every distinct literal host looked up this way.
                        dnsMap.put(hostname, ipFromString!!)
                        try {
                            // getByAddress builds the address from the bytes without making a DNS
                            // query.
                            return listOf(InetAddress.getByAddress(dnsMap[hostname]))
                        } catch (npe: NullPointerException) {
                            throw UnknownHostException("empty hostname.")
                        } catch (ee: UnknownHostException) {
                            if (dnsMap.keys.contains(hostname)) {
                                Timber.d("Get IP address from white list for hostname %s.",
                                        hostname)
                                return listOf(*InetAddress.getAllByName(hostname))
                            } else {
                                throw ee
                            }
                        }

                    } else if (ipEnabled) {
                        // With an override active, the table, which holds the stored server IP for
                        // the primary hosts, is used before system DNS.
                        try {
                            return listOf(InetAddress.getByAddress(dnsMap[hostname]))
                        } catch (npe: NullPointerException) {
                            throw UnknownHostException("empty hostname.")
                        } catch (ee: UnknownHostException) {
                            if (dnsMap.keys.contains(hostname)) {
                                Timber.d("Get IP address from white list for hostname %s.",
                                        hostname)
                                return mutableListOf(*InetAddress.getAllByName(hostname))
                            } else {
                                throw ee
                            }
                        }
                    } else {
                        try {
                            // The plain path: system DNS first, with the table used only when DNS
                            // fails.
                            return mutableListOf(*InetAddress.getAllByName(hostname))
                        } catch (npe: NullPointerException) {
                            throw UnknownHostException("empty hostname.")
                        } catch (ee: UnknownHostException) {
                            if (dnsMap.keys.contains(hostname)) {
                                Timber.d("Get IP address from white list for hostname %s.",
                                        hostname)
                                return listOf(InetAddress.getByAddress(dnsMap[hostname]))
                            } else {
                                throw ee
                            }
                        }
                    }
                }
            }
        }
    }

    @Named("channel")
    @Singleton
    fun provideChannelHeaderInterceptor(helper: AppPreferences): Interceptor {
        // header() replaces any existing X-Channel value instead of appending a second one. It
        // runs on every request of every client this interceptor is added to.
        return object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                val original = chain.request()

                // Request customization: add request headers
                val channel = AppUtils.getInstallChannel(helper)

                val requestBuilder = original.newBuilder()
                        .header("X-Channel", channel)

                val request = requestBuilder.build()
                return chain.proceed(request)
            }
        }
    }

    @Named("api")
    @Singleton
    fun provideApiInterceptor(application: Application, rxEventBus: EventBus, rootStore: AccountStore, helper: AppPreferences, @Named("debug") debug: Boolean): Interceptor {
        return object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                val original = chain.request()
                // Every value is read per request, so a login, logout or account change affects
                // the next request without rebuilding any client.
                val deviceId = rootStore.getRoomState().toString()
                val account = rootStore.getAccount()
                val uid = account.getUid()
                val token = account.getAccessToken()
                val secret = account.getAccessSecret()
                val country = rootStore.getCallState().toString()
                val abTest = rootStore.getAbTest().toString()
                val countryCode = rootStore.getAccount().getCountryCode()
                // The header name depends on the channel flavour, while NetworkUtil builds the
                // value from the device, account and channel data read above.
                val agent = if(AppUtils.isViviChannel()) "X-Vivi-UA" else "X-Cuddle-UA"
                val channel = AppUtils.getInstallChannel(helper)
                val userAgent = NetworkUtil.getCastboxUserAgent(application, deviceId, country, countryCode, uid, channel)
                val requestBuilder = original.newBuilder()
                // addHeader appends, unlike header(), so a request that already carries one of
                // these headers ends up with two values.
                requestBuilder.addHeader(agent, userAgent)
                // The uid is sent only for valid, non-anonymous accounts. The token is sent
                // whenever it is non-empty, independent of that check.
                if (account.isValid() && !account.isAnonym()) {
                    requestBuilder.addHeader("X-Uid", uid.toString())
                }
                if (!TextUtils.isEmpty(token)) {
                    requestBuilder.addHeader("X-Access-Token", token!!)
                }
                if (!TextUtils.isEmpty(abTest)) {
                    requestBuilder.addHeader("X-AB-Test", abTest)
                }

                val request = requestBuilder.build()

                val response = chain.proceed(request)

                // Every response, successful or not, is passed to SessionHelper together with the
                // event bus before the body is read.
                SessionHelper.handleHttpError(response.code(), response.message(), rxEventBus)

                // time sync
                val body = response.body()!!
                // A body can be read only once. It is consumed into a string here, and the
                // response is rebuilt at the end with a new body of the same content type, because
                // without that Retrofit would receive an already consumed body. The whole body is
                // held in memory.
                val mediaType = body.contentType()
                val bodyString = body.string()
                try {
                    // Time sync runs only when cache-control is exactly "no-cache" and the body is
                    // a JSON object with a long "ms". The stored offset is local time minus server
                    // time; for example, a local clock of 1,000,500 and ms of 1,000,000 dispatch
                    // 500.
                    if("no-cache" == response.headers().get("cache-control")){
                        val jsonObject = JSONObject(bodyString)
                        val ms = jsonObject.getLong("ms")
                        rootStore.dispatch(DisTimeReducer.UpdateDisTimeAction(System.currentTimeMillis() - ms)).subscribe()
                    }
                } catch (e: Exception) {
                    LiveLog.debug("NetModule", e.message.toString())
                }

                return response.newBuilder().body(ResponseBody.create(mediaType, bodyString)).build()
            }

        }
    }

    @Named("live")
    @Singleton
    fun provideLiveOkHttpClient(dns: Dns, rewriteCacheControlInterceptor: Interceptor, loggingInterceptor: LoggingInterceptor, @Named("channel") channelInterceptor: Interceptor, @Named("http") cache: Cache, @Named("api") apiInterceptor: Interceptor): OkHttpClient {


        // Application interceptors run in the order they are added, so logging sees the headers
        // added by the channel and api interceptors. The network interceptor runs only for
        // requests that actually reach the network, after the cache. This client has a one-minute
        // read timeout.
        return OkHttpClient.Builder()
                .cache(cache)
                .readTimeout(1, TimeUnit.MINUTES)
                .addInterceptor(rewriteCacheControlInterceptor)
                .addInterceptor(channelInterceptor)
                .addInterceptor(apiInterceptor)
                .addInterceptor(loggingInterceptor)
                .addNetworkInterceptor(ApplicationHolder.getNetworkInterceptor())
                .dns(dns)
                .build()
    }

    @Named("sync")
    @Singleton
    fun provideSyncOkHttpClient(dns: Dns, rewriteCacheControlInterceptor: Interceptor, loggingInterceptor: LoggingInterceptor, @Named("channel") channelInterceptor: Interceptor, @Named("http") cache: Cache, @Named("api") apiInterceptor: Interceptor): OkHttpClient {


        // Identical to the live client except for its five-minute read and ten-minute write
        // timeouts; provideUploadService is the consumer shown here.
        return OkHttpClient.Builder()
                .cache(cache)
                .readTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(10, TimeUnit.MINUTES)
                .addInterceptor(rewriteCacheControlInterceptor)
                .addInterceptor(channelInterceptor)
                .addInterceptor(apiInterceptor)
                .addInterceptor(loggingInterceptor)
                .addNetworkInterceptor(ApplicationHolder.getNetworkInterceptor())
                .dns(dns)
                .build()
    }

    @Named("castbox")
    @Singleton
    fun provideOkHttpClient(dns: Dns, rewriteCacheControlInterceptor: Interceptor, loggingInterceptor: LoggingInterceptor, @Named("channel") channelInterceptor: Interceptor, @Named("http") cache: Cache, @Named("api") apiInterceptor: Interceptor): OkHttpClient {


        // Same interceptor chain with a 30-second read timeout; the other timeouts keep OkHttp's
        // defaults.
        val builder = OkHttpClient.Builder()
                .cache(cache)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(rewriteCacheControlInterceptor)
                .addInterceptor(channelInterceptor)
                .addInterceptor(apiInterceptor)
                .addInterceptor(loggingInterceptor)
                .addNetworkInterceptor(ApplicationHolder.getNetworkInterceptor())
        return builder.dns(dns)
                .build()
    }


    @Singleton
    fun provideCastboxService(@Named("castbox") okHttpClient: OkHttpClient,
                              @Named("castbox") endpoint: String): CastboxApi {


        // Gson conversion uses JsonCodec's configured Gson, and RxJava2CallAdapterFactory lets the
        // API methods return Rx types.
        val retrofit = Retrofit.Builder()
                .baseUrl(endpoint)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(JsonCodec.GsonFactory.create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()

        return CastboxApi.Creator.newInstance(retrofit)
    }

    @Singleton
    fun provideUploadService(@Named("sync") okHttpClient: OkHttpClient,
                              @Named("upload") endpoint: String): UploadApi {

        // Upload is wired to the client named sync, so uploads get the ten-minute write timeout.
        val retrofit = Retrofit.Builder()
                .baseUrl(endpoint)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(JsonCodec.GsonFactory.create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()

        return UploadApi.Creator.create(retrofit)
    }

    @Singleton
    fun provideSyncService(@Named("live") okHttpClient: OkHttpClient,
                            @Named("sync") endpoint: String): SyncApi {


        // The sync service uses the client named live, so its requests have the one-minute read
        // timeout, not the sync client's longer ones.
        val retrofit = Retrofit.Builder()
                .baseUrl(endpoint)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(JsonCodec.GsonFactory.create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()

        return SyncApi.Creator.create(retrofit)
    }

    @Singleton
    fun provideLiveService(@Named("live") okHttpClient: OkHttpClient,
                              @Named("live") endpoint: String): LiveApi {


        val retrofit = Retrofit.Builder()
                .baseUrl(endpoint)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(JsonCodec.GsonFactory.create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()

        return LiveApi.Creator.newInstance(retrofit)
    }

    @Singleton
    fun provideGeoReportExecutor(): Executor {
        // With a core size of 0, a maximum of 1 and an unbounded queue, tasks are queued and run
        // one at a time on a single thread, which is started when needed and ends after 60 seconds
        // idle.
        return ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS,
                LinkedBlockingQueue())
    }

    @Singleton
    fun provideDiskLruCache(application: Application): DiskLruCache{
        // The external cache directory is used when storage is mounted or not removable. If
        // externalCacheDir is null, the NullPointerException is logged and the finally block falls
        // back to the internal cacheDir.
        var cachePath: String? = null;
        try {
            //SD卡不存在或者有权限，则获取外面storage的缓存目录
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
                    || !Environment.isExternalStorageRemovable()) {
                cachePath = application.externalCacheDir!!.path
            }
        } catch (npe: NullPointerException) {
            Timber.d("err %s",  npe.message)
        } finally {
            if (cachePath.isNullOrEmpty()) {
                cachePath = application.cacheDir.path //这个没有sd卡的时候或者没有权限 默认的路径
            }
        }
        // A plain file with this name is deleted first, because mkdirs cannot create a directory
        // where a file already exists.
        val cacheFile = File(cachePath, "lru_cache")
        if (cacheFile.exists()) {
            if (cacheFile.isFile) {
                cacheFile.delete()
            }
        }
        cacheFile.mkdirs()

        // Cache version 1, one value per entry and a 128 MiB size cap. DiskLruCache lives in
        // OkHttp's internal package, so its create signature is not part of OkHttp's public API.
        return DiskLruCache.create(FileSystem.SYSTEM, File(cachePath, "lru_cache"), 1, 1, 128L * 1024 * 1024)
    }


    companion object {
        /**
         * Where this run's servers are: the system property "cuddle.server.url" (a local server, for
         * example) stands in for every API host when it is set.
         */
        @JvmStatic
        fun endpoint(url: String): String = System.getProperty("cuddle.server.url") ?: url

        /**
         * Retrofit requires a base URL that ends in "/", which every constant here does.
         */
        val DEV = "https://api3.first-app.example/"
        val RELEASE = "https://api.first-app.example/"

        val VIVI_DEV = "https://api3.second-app.example/"
        val VIVI_RELEASE = "https://api.second-app.example/"

        val LIVE_DEV = "https://api3.first-app.example/"
        val LIVE_RELEASE = "https://api.first-app.example/"

        val VIVI_LIVE_DEV = "https://api3.second-app.example/"
        val VIVI_LIVE_RELEASE = "https://api.second-app.example/"

        /**
         * These sync hosts have fallback entries in provideDns's table, so sync requests can still
         * resolve when system DNS fails.
         */
        val SYNC_DEV = "https://sync3.media-host.example/"
        val SYNC_RELEASE = "https://sync.media-host.example/"

        val UPLOAD_DEV = "https://api3.first-app.example/"
        val UPLOAD_RELEASE = "https://api.first-app.example/"

        val VIVI_UPLOAD_DEV = "https://api3.second-app.example/"
        val VIVI_UPLOAD_RELEASE = "https://api.second-app.example/"
    }
}
