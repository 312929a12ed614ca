/*
 * Runs the process-wide setup in onCreate and undoes part of it in onTerminate, as the
 * ApplicationLifeCycle the application forwards to. onCreate works in order: logging, then the
 * global uncaught-exception and RxJava error handlers, so every later step runs with them in
 * place. Next come Twitter, Remote Config, the network receiver, routes and the Flutter channels,
 * then the account observers and the advertising id. Every Rx subscription made here goes into one
 * CompositeDisposable, and onTerminate clears it along with unregistering the receiver and
 * destroying ARouter.
 */
package live.stream.audio.voice.chat.cuddle.app

import android.app.Application
import android.content.ComponentCallbacks2
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.idlefish.flutterboost.FlutterBoost
import com.twitter.sdk.android.core.TwitterConfig
import fm.castbox.live.model.data.utils.LiveJournal
import fm.castbox.live.model.log.LiveLog
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor
import javax.inject.Inject
import javax.inject.Named
import live.stream.audio.voice.chat.cuddle.app.lifecycle.ApplicationLifeCycle
import live.stream.audio.voice.chat.cuddle.app.network.NetworkReceiver
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.FirestoreHelper
import live.stream.audio.voice.chat.cuddle.data.store.StoreHelper
import live.stream.audio.voice.chat.cuddle.data.store.cache.CacheManager
import live.stream.audio.voice.chat.cuddle.engine.DataManager
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig
import live.stream.audio.voice.chat.cuddle.engine.crashlytics.CrashlyticsManager
import live.stream.audio.voice.chat.cuddle.engine.deeplink.RouteRegistry
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import live.stream.audio.voice.chat.cuddle.engine.logger.ContentEventLogger
import live.stream.audio.voice.chat.cuddle.engine.push.PushNotificationManager
import live.stream.audio.voice.chat.cuddle.flutter.event.EventChannelsManager
import live.stream.audio.voice.chat.cuddle.flutter.method.MethodChannelsManager
import live.stream.audio.voice.chat.cuddle.util.AppUtils
import live.stream.audio.voice.chat.cuddle.util.EventBus
import okhttp3.OkHttpClient
import timber.log.Timber

/**
 * The app's startup (the ApplicationLifeCycle the Application hands on to): logging, the global
 * error handlers, Twitter Kit, Remote Config, the connectivity watcher, the Flutter channels on the
 * shared engine, and the account values that crash reports, analytics and preferences follow.
 */
class AppComponent @Inject constructor(
    private val application: Application,
    private val accountStore: AccountStore,
    private val eventBus: EventBus,
    private val appPreferences: AppPreferences,
    private val dataManager: DataManager,
    private val networkReceiver: NetworkReceiver,
    private val analyticsReporter: AnalyticsReporter,
    private val contentEventLogger: ContentEventLogger,
    private val remoteConfig: RemoteConfig,
    private val cacheManager: CacheManager,
    @Named("debug") private val debug: Boolean,
    private val geoExecutor: Executor,
    private val preferencesExecutor: Executor,
    private val okHttpClient: OkHttpClient,
    private val pushNotificationManager: PushNotificationManager,
    private val preferencesManager: PreferencesManager,
    private val firestoreHelper: FirestoreHelper,
    private val storeHelper: StoreHelper,
    private val liveDataManager: LiveDataManager,
    private val methodChannelsManager: MethodChannelsManager,
    private val eventChannelsManager: EventChannelsManager,
    private val settingsStore: StoreHelper,
    private val liveJournalPath: String
) : ApplicationLifeCycle {

    /**
     * Owns every subscription made by onCreate and observeAccount, so one clear in onTerminate
     * ends them all.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate() {
        // The treeCount check keeps a second onCreate call from planting another DebugTree, which
        // would print each log line twice.
        if (debug && Timber.treeCount() == 0) {
            Timber.plant(Timber.DebugTree())
        }
        // The handler installed so far is read first and passed to the filter, so it stays
        // reachable from the new one. The main thread's id comes from the main Looper, whatever
        // thread runs this.
        Thread.setDefaultUncaughtExceptionHandler(
            GmsResultsExceptionFilter(Looper.getMainLooper().thread.id, Thread.getDefaultUncaughtExceptionHandler())
        )
        // Errors RxJava cannot deliver to a subscriber go to this handler instead of its default
        // path, which hands them to the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(RxJavaErrorReporter)

        // There is no subscribeOn, so the config is built synchronously on the thread running
        // onCreate. A builder exception reaches TwitterErrorLogger instead of being thrown out of
        // onCreate.
        disposables.add(Observable.fromCallable { TwitterConfig.Builder(application).build() }
            .subscribe(TwitterConfigInitializer, TwitterErrorLogger))

        // init comes first, and the crash_report_time subscription is in place before
        // fetchRemoteConfig is called. Errors on that stream go to GenericErrorLogger rather than
        // the global RxJava handler.
        remoteConfig.init()
        disposables.add(remoteConfig.observeConfigLong("crash_report_time")
            .subscribe(CrashReportTimeConsumer, GenericErrorLogger))
        remoteConfig.fetchRemoteConfig()

        // Paired with unregister in onTerminate.
        networkReceiver.register()

        // Screens are opened by route (Navigator, deep links, the Flutter navigator channel).
        RouteRegistry.init(application)

        // Every Flutter page runs on FlutterBoost's one engine, so the channels are set up on it once.
        val messenger = FlutterBoost.instance().engineProvider().dartExecutor
        methodChannelsManager.register(messenger)
        eventChannelsManager.register(messenger)

        // Its subscriptions join the same disposables, so onTerminate ends them too.
        observeAccount()
        // the app-wide lists (sensitive words, voice tags, start pages), and the live engine's journal
        settingsStore.settingsStore.reset()
        // The journal is built from the injected path and set once per onCreate.
        LiveLog.setJournal(LiveJournal(liveJournalPath))

        // In RxJava 2, fromCallable turns a null result into an error, so a missing id becomes an
        // empty string for the filter instead. With no observeOn, adsId is written on an io
        // thread.
        disposables.add(Observable.fromCallable { AppUtils.getAdvertisingId(application) ?: "" }
            .subscribeOn(Schedulers.io())
            .filter(NonEmptyStringPredicate)
            .subscribe({ preferencesManager.adsId = it }, AdsIdErrorLogger))
    }

    /**
     * Crash reports and analytics follow the signed-in user, the device id and the country.
     */
    private fun observeAccount() {
        // distinctUntilChanged means Crashlytics and analytics are updated only when the uid
        // changes. For example, valid accounts with uid 5, 5, 7 give two updates: one for 5, then
        // one for 7.
        disposables.add(accountStore.observeAccount()
            .filter(AccountValidPredicate)
            .map { it.uid }
            .distinctUntilChanged()
            .subscribe({ uid ->
                CrashlyticsManager.refreshApplicationID(uid)
                analyticsReporter.setUserId(uid.toString())
            }, UidChangedErrorLogger))
        // The string form of each room state is sent as the "device_id" user property, and only
        // when it differs from the last one sent.
        disposables.add(accountStore.observeRoomState()
            .map { it.toString() }
            .filter(NonEmptyStringPredicate)
            .distinctUntilChanged()
            .subscribe({ analyticsReporter.setUserProperty("device_id", it) }, DeviceIdErrorLogger))
        // Likewise, the string form of each call state is sent as the "country" user property,
        // only on change.
        disposables.add(accountStore.observeCallState()
            .map { it.toString() }
            .filter(NonEmptyStringPredicate)
            .distinctUntilChanged()
            .subscribe({ analyticsReporter.setUserProperty("country", it) }, CountryErrorLogger))
    }

    override fun onTerminate() {
        networkReceiver.unregister()
        ARouter.getInstance().destroy()
        // clear disposes every held subscription but leaves the container usable, so a later
        // onCreate can add to it again.
        disposables.clear()
    }

    override fun onTrimMemory(level: Int) {
        // Only the more severe levels are logged. TRIM_MEMORY_UI_HIDDEN (20) is skipped, while
        // TRIM_MEMORY_COMPLETE (80) is logged.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            Timber.d("onTrimMemory %d", level)
        }
    }
}
