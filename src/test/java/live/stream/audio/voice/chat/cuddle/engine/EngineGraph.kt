/*
 * Builds the engine's collaborators for tests from one Application and a base URL. A single
 * Retrofit instance, with Gson bodies and RxJava2 call adapters, backs every API interface, and
 * one direct executor is handed to both AppPreferences and CacheManager. Eager fields are created
 * in declaration order. accountStore, liveDataManager, dataManager and analyticsReporter are lazy
 * and are built on first access from the eager ones. Each graph has its own Retrofit and EventBus,
 * while the preferences file "engine_graph" and the "state" cache directory belong to the
 * application.
 */
package live.stream.audio.voice.chat.cuddle.engine

import android.app.Application
import fm.castbox.net.ip.LocationApi
import java.io.File
import java.util.concurrent.Executor
import live.stream.audio.voice.chat.cuddle.data.api.CastboxApi
import live.stream.audio.voice.chat.cuddle.data.api.LiveApi
import live.stream.audio.voice.chat.cuddle.data.api.SyncApi
import live.stream.audio.voice.chat.cuddle.data.api.UploadApi
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.cache.CacheManager
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import live.stream.audio.voice.chat.cuddle.injection.module.ApplicationModule
import live.stream.audio.voice.chat.cuddle.util.EventBus
import okhttp3.HttpUrl
import okhttp3.internal.cache.DiskLruCache
import okhttp3.internal.io.FileSystem
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The engine's collaborators as the app's modules build them, with every API pointed at a local
 * server and the preference writes made on the calling thread.
 */
class EngineGraph(val app: Application, baseUrl: HttpUrl) {
    private val retrofit = Retrofit.Builder().baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    /**
     * Runs each task on the calling thread, so any work handed to it is finished when execute
     * returns.
     */
    private val direct = Executor { it.run() }
    val remoteConfig = RemoteConfig()
    val appPreferences = AppPreferences(app, remoteConfig, direct)
    val preferencesManager = PreferencesManager(app, "engine_graph", remoteConfig)
    /**
     * A disk cache in cacheDir/state with app version 1, one value per entry and a size cap of 1L
     * shl 20 = 1,048,576 bytes.
     */
    val cacheManager = CacheManager(DiskLruCache.create(FileSystem.SYSTEM, File(app.cacheDir, "state"), 1, 1, 1L shl 20), direct)
    /**
     * Built through the app's own module on first access; the four eager collaborators it needs
     * already exist by then.
     */
    val accountStore: AccountStore by lazy {
        ApplicationModule(app, false).provideRootStore(remoteConfig, appPreferences, cacheManager, preferencesManager)
    }
    val castboxApi: CastboxApi = retrofit.create(CastboxApi::class.java)
    val liveDataManager by lazy { LiveDataManager(app, accountStore, retrofit.create(LiveApi::class.java), castboxApi, cacheManager) }
    /**
     * dataManager reads eventBus, which is declared below it; being lazy, it is built after the
     * constructor has set eventBus, whereas an eager initializer here would see null.
     */
    val dataManager by lazy {
        DataManager(castboxApi, appPreferences, accountStore, retrofit.create(UploadApi::class.java),
                retrofit.create(SyncApi::class.java), eventBus, remoteConfig, liveDataManager, retrofit.create(LocationApi::class.java))
    }
    val eventBus = EventBus()
    val analyticsReporter by lazy { AnalyticsReporter(appPreferences, app, preferencesManager) }
}
