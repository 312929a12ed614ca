/*
 * Builds the stores, cache, preferences and API clients the way the app module does, with every
 * request going to the given MockWebServer. The order of construction matters: the account is
 * saved into the preferences before the module builds the stores, so the stores start out with it.
 * The data managers are built last, over the finished store and cache, so refreshes dispatched
 * with them write into the same store the tests read.
 */
package live.stream.audio.voice.chat.cuddle.data.store

import android.app.Application
import fm.castbox.net.ip.LocationApi
import java.io.File
import java.util.concurrent.Executor
import live.stream.audio.voice.chat.cuddle.data.api.CastboxApi
import live.stream.audio.voice.chat.cuddle.data.api.LiveApi
import live.stream.audio.voice.chat.cuddle.data.api.SyncApi
import live.stream.audio.voice.chat.cuddle.data.api.UploadApi
import live.stream.audio.voice.chat.cuddle.data.model.account.Account
import live.stream.audio.voice.chat.cuddle.data.store.cache.CacheManager
import live.stream.audio.voice.chat.cuddle.engine.DataManager
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager
import live.stream.audio.voice.chat.cuddle.injection.module.ApplicationModule
import live.stream.audio.voice.chat.cuddle.util.EventBus
import okhttp3.internal.cache.DiskLruCache
import okhttp3.internal.io.FileSystem
import okhttp3.mockwebserver.MockWebServer
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** The stores as ApplicationModule builds them (the account read from the preferences, as at a
 * start), with their cache and preferences, and every API pointed at a local server. */
class StoreFixture(context: Application, dir: File, server: MockWebServer, account: Account = Account()) {
    /**
     * Runs each task on the calling thread, so cache and preference writes are done when the call
     * that queued them returns.
     */
    private val direct = Executor { it.run() }
    /**
     * A disk cache in the given folder with app version 1, one value per entry and at most 1 MiB.
     */
    val cache = CacheManager(DiskLruCache.create(FileSystem.SYSTEM, dir, 1, 1, 1024 * 1024), direct)
    private val remoteConfig = RemoteConfig()
    /**
     * The account is saved here, before `store` is built below; moving the store above this line
     * would give the stores the account as it was before.
     */
    val preferences = AppPreferences(context, remoteConfig, direct).apply { saveAccount(account) }
    val preferencesManager = PreferencesManager(context, "store_fixture", remoteConfig)
    /**
     * Every API shares one Retrofit with the server's root as base url, Gson for bodies and RxJava
     * 2 call adapters, so each path a test expects is relative to that server.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
    val castboxApi: CastboxApi = CastboxApi.Creator.newInstance(retrofit)
    val liveApi: LiveApi = LiveApi.Creator.newInstance(retrofit)

    private val module = ApplicationModule(context, false)
    /**
     * Both stores come from the same module instance and share the same remote config,
     * preferences, cache and preferences manager.
     */
    val store: AccountStore = module.provideRootStore(remoteConfig, preferences, cache, preferencesManager)
    val locationStore: IpStore = module.provideDataStore(remoteConfig, preferences, cache, preferencesManager)

    val liveDataManager = LiveDataManager(context, store, liveApi, castboxApi, cache)
    /**
     * The data manager is built over `store` and `liveDataManager`, so actions using it act on the
     * same store the tests read.
     */
    val dataManager = DataManager(castboxApi, preferences, store, UploadApi.Creator.create(retrofit),
        SyncApi.Creator.create(retrofit), EventBus(), remoteConfig, liveDataManager, LocationApi.Creator.newInstance(retrofit))
}
