/*
 * Wires app-wide objects into the Dagger graph from the Application and a debug fallback flag
 * handed in at construction. It exposes that Application as both Application and Context, and
 * derives a debug flag from stored preferences. It also derives two journal directory path
 * strings, the live one nested under the general one. It builds three droidux stores: the root
 * AccountStore, a location store and a media-focus store. Each store pairs every reducer with an
 * initial state and adds a ThunkMiddleware before build(). The root and media stores are
 * singletons; the location store is rebuilt on each request.
 */
package live.stream.audio.voice.chat.cuddle.injection.module

import android.app.Application
import android.content.Context

import dagger.Module
import dagger.Provides

import fm.castbox.live.model.data.account.PrivilegeData
import fm.castbox.live.model.data.account.SocialData
import fm.castbox.live.model.data.info.VoiceTag
import fm.castbox.live.model.data.info.VoiceTagResponse
import fm.castbox.net.ip.Location

import info.izumin.android.droidux.thunk.ThunkMiddleware

import java.io.File
import java.util.ArrayList
import java.util.HashMap

import javax.inject.Named
import javax.inject.Singleton

import live.stream.audio.voice.chat.cuddle.app.AppComponent
import live.stream.audio.voice.chat.cuddle.app.lifecycle.ApplicationLifeCycle
import live.stream.audio.voice.chat.cuddle.data.firebase.ActivitiesProductList
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreFlyComments
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreHeadLine
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreHeadLines
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreSettings
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreTasks
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreUser
import live.stream.audio.voice.chat.cuddle.data.firebase.Products
import live.stream.audio.voice.chat.cuddle.data.model.StartPages
import live.stream.audio.voice.chat.cuddle.data.model.account.Account
import live.stream.audio.voice.chat.cuddle.data.model.account.HostExperience
import live.stream.audio.voice.chat.cuddle.data.model.account.UserExperience
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.CuddleDataStore
import live.stream.audio.voice.chat.cuddle.data.store.IpStore
import live.stream.audio.voice.chat.cuddle.data.store.LocationStore
import live.stream.audio.voice.chat.cuddle.data.store.MediaFocusStore
import live.stream.audio.voice.chat.cuddle.data.store.MultimediaStore
import live.stream.audio.voice.chat.cuddle.data.store.abtest.AbTestReducer
import live.stream.audio.voice.chat.cuddle.data.store.abtest.ApiAbTest
import live.stream.audio.voice.chat.cuddle.data.store.account.AccountReducer
import live.stream.audio.voice.chat.cuddle.data.store.account.UserExperienceReducer
import live.stream.audio.voice.chat.cuddle.data.store.cache.CacheManager
import live.stream.audio.voice.chat.cuddle.data.store.purchase.PurchaseList
import live.stream.audio.voice.chat.cuddle.data.store.purchase.PurchaseReducer
import live.stream.audio.voice.chat.cuddle.data.store.country.CountryReducer
import live.stream.audio.voice.chat.cuddle.data.store.country.CountryState
import live.stream.audio.voice.chat.cuddle.data.store.firestore.ActivitiesProductReducer
import live.stream.audio.voice.chat.cuddle.data.store.firestore.FirestoreFlyCommentReducer
import live.stream.audio.voice.chat.cuddle.data.store.firestore.FirestoreHeadLineReducer
import live.stream.audio.voice.chat.cuddle.data.store.firestore.FirestoreSettingsReducer
import live.stream.audio.voice.chat.cuddle.data.store.firestore.FirestoreTasksReducer
import live.stream.audio.voice.chat.cuddle.data.store.firestore.FirestoreUserReducer
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceState
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceStateReducer
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveReportState
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveReportStateReducer
import live.stream.audio.voice.chat.cuddle.data.store.firestore.ProductsReducer
import live.stream.audio.voice.chat.cuddle.data.store.location.LocationReducer
import live.stream.audio.voice.chat.cuddle.data.store.media.MediaFocus
import live.stream.audio.voice.chat.cuddle.data.store.media.MediaFocusReducer
import live.stream.audio.voice.chat.cuddle.data.store.account2.AccountState
import live.stream.audio.voice.chat.cuddle.data.store.privilege.PrivilegeDataReducer
import live.stream.audio.voice.chat.cuddle.data.store.sensitive_word.ItemState
import live.stream.audio.voice.chat.cuddle.data.store.sensitive_word.SensitiveWordsReducer
import live.stream.audio.voice.chat.cuddle.data.store.social.SocialDataReducer
import live.stream.audio.voice.chat.cuddle.data.store.start_page.StartPageReducer
import live.stream.audio.voice.chat.cuddle.data.store.time.DisTimeReducer
import live.stream.audio.voice.chat.cuddle.data.store.time.DisTimeState
import live.stream.audio.voice.chat.cuddle.data.store.voice_tag.VoiceTagReducer
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager
import live.stream.audio.voice.chat.cuddle.vivi.data.store.firebase.FirestoreVideoDocument
import live.stream.audio.voice.chat.cuddle.vivi.data.store.videochat.FirestoreVideoChatReducer

/**
 * The constructor takes arguments, so Dagger cannot create this module itself; the component must
 * be given a ready-made instance carrying the Application and the fallback debug value.
 */
@Module
class ApplicationModule(private val mApplication: Application, private val mDebug: Boolean) {

    /**
     * Unscoped, but it always returns the same Application held by the module.
     */
    @Provides
    fun provideApplication(): Application = mApplication

    /**
     * Any injected Context is the Application, so holders of it keep no Activity alive and it
     * lives as long as the process.
     */
    @Provides
    fun provideContext(): Context = mApplication

    /**
     * Whatever AppComponent the graph supplies is exposed under the ApplicationLifeCycle type; the
     * singleton scope makes every consumer receive that same instance.
     */
    @Provides
    @Singleton
    fun provideApplicationLifeCycle(defaultApplicationLifeCycle: AppComponent): ApplicationLifeCycle = defaultApplicationLifeCycle

    // The stored preference wins; the constructor flag is only the fallback
    @Named("debug")
    @Singleton
    @Provides
    fun provideDebug(preferencesHelper: AppPreferences): Boolean = preferencesHelper.getBoolean("pref_debug_model", mDebug)

    /**
     * Unscoped, so the path is recomputed on every injection rather than fixed at first use.
     */
    @Provides
    @Named("journal")
    fun provideJournalPath(context: Context, @Named("debug") debug: Boolean): String {
        // externalCacheDir is null when shared storage is unavailable, so the internal cache
        // directory is the fallback and the path is always non-null.
        val file: File = context.externalCacheDir ?: context.cacheDir
        // Only a path string is built; nothing here creates the directory, so writers must create
        // it before use. Example: a cache dir of /data/x/cache yields
        // /data/x/cache/Cuddle/journals.
        return file.absolutePath + "/Cuddle/journals"
    }

    /**
     * Depends on the "journal" binding, so any change to that base path moves this one as well.
     */
    @Provides
    @Named("live_journal")
    fun provideLiveJournalPath(@Named("journal") journalsDir: String): String {
        // Example: /data/x/cache/Cuddle/journals becomes /data/x/cache/Cuddle/journals/live.
        return "$journalsDir/live"
    }

    /**
     * Declared as IpStore but built as a LocationStore; without a scope, each injection point
     * receives its own store with its own state.
     */
    @Provides
    fun provideDataStore(
            remoteConfig: RemoteConfig,
            preferencesHelper: AppPreferences,
            stateCache: CacheManager,
            preferencesManager: PreferencesManager
    ): IpStore {
        // The state starts from a default Location, so readers see that value until the
        // LocationReducer handles an action.
        return LocationStore.builder()
                .setReducerWithIp(LocationReducer(), Location())
                .addMiddleware(ThunkMiddleware())
                .build()
    }

    /**
     * Singleton, so the whole app reads and dispatches against one state tree; a second instance
     * would split that state. The device-id reducer is written fully qualified because its class
     * name clashes with the imported AccountReducer from another package.
     */
    @Provides
    @Singleton
    fun provideRootStore(
            remoteConfig: RemoteConfig,
            preferencesHelper: AppPreferences,
            stateCache: CacheManager,
            preferencesManager: PreferencesManager
    ): AccountStore {
        // Each setter pairs a reducer with its starting state. Collections start empty rather
        // than null, and the account falls back to a blank Account when none is stored.
        // PurchaseList, LiveBalanceState and LiveReportState share the one injected CacheManager.
        // Each store gets its own ThunkMiddleware instance.
        return CuddleDataStore.newBuilder()
                .setPurchasesListReducer(PurchaseReducer(stateCache), PurchaseList())
                .setAccountReducer(AccountReducer(), preferencesHelper.getAccount() ?: Account())
                .setCountryReducer(CountryReducer(), CountryState(preferencesHelper.selectedCountry))
                .setApiAbTestReducer(AbTestReducer(), ApiAbTest(preferencesHelper))
                .setDeviceIdReducer(live.stream.audio.voice.chat.cuddle.data.store.account2.AccountReducer(), AccountState(preferencesHelper))
                .setApiAbTestReducer(AbTestReducer(), ApiAbTest(preferencesHelper))
                .setLiveBalanceReducer(LiveBalanceStateReducer(stateCache), LiveBalanceState())
                .setLiveReportReducer(LiveReportStateReducer(stateCache), LiveReportState())
                .setProductsReducer(ProductsReducer(), Products(HashMap(), HashMap(), HashMap(), HashMap(), HashMap(), HashMap(), HashMap()))
                .setFirestoreUserReducer(FirestoreUserReducer(), FirestoreUser(HashMap(), HashMap(), HashMap(), HashMap(), HashMap(), HashMap(), HashMap()))
                .setFirestoreSettingsReducer(FirestoreSettingsReducer(), FirestoreSettings(ArrayList(), ArrayList()))
                .setActivitiesProductReducer(ActivitiesProductReducer(), ActivitiesProductList())
                .setSocialDataReducer(SocialDataReducer(), SocialData())
                .setPrivilegeDataReducer(PrivilegeDataReducer(), PrivilegeData())
                .setVoiceTagReducer(VoiceTagReducer(), VoiceTagResponse(ArrayList<VoiceTag>()))
                .setSensitiveWordsReducer(SensitiveWordsReducer(), ItemState())
                .setFirestoreTasksReducer(FirestoreTasksReducer(), FirestoreTasks())
                .setUserExperienceReducer(UserExperienceReducer(), UserExperience(0, 0, 0, 0, HostExperience(0, 0, 0, 0)))
                .setDisTimeReducer(DisTimeReducer(), DisTimeState(0L))
                .setFirestoreHeadLineReducer(FirestoreHeadLineReducer(), FirestoreHeadLines(ArrayList<FirestoreHeadLine>()))
                .setStartPageReducer(StartPageReducer(), StartPages())
                .setFirestoreVideoChatReducer(FirestoreVideoChatReducer(), FirestoreVideoDocument())
                .setFirestoreFlyCommentReducer(FirestoreFlyCommentReducer(), FirestoreFlyComments())
                .addPlugin(ThunkMiddleware())
                .build()
    }

    /**
     * Singleton so that every player or recorder coordinates through one shared focus state
     * instead of a private copy.
     */
    @Provides
    @Singleton
    fun provideMultimediaStore(
            remoteConfig: RemoteConfig,
            preferencesHelper: AppPreferences,
            stateCache: CacheManager
    ): MultimediaStore {
        // Both focus modes passed to MediaFocus start at Default, so no component holds focus
        // until an action updates it.
        return MediaFocusStore.builder()
                .setReducerWithFocus(MediaFocusReducer(), MediaFocus(MediaFocus.Mode.Default, MediaFocus.Mode.Default))
                .addMiddleware(ThunkMiddleware())
                .build()
    }
}
